/*
 * Converts token check results (account status, account ID, grant type, user name and territory)
 * to and from JSON with Gson streaming. write always emits all five keys, writing JSON null for
 * missing values. read takes keys in any order, skips unknown keys and nulls, and passes the five
 * values to the constructor and on to the superclass. Both directions share one lazily fetched
 * String adapter.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckTokenValue extends $AutoValue_CheckTokenValue {

  public AutoValue_CheckTokenValue(
      String accountStatus,
      String accountId,
      String grantType,
      String userName,
      String territory) {
    super(accountStatus, accountId, grantType, userName, territory);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CheckTokenValue> {
    /**
     * One String adapter serves all five fields; the first field that finds it null fetches it
     * from gson and stores it here for every later field and call.
     */
    public volatile TypeAdapter<String> string_adapter;
    public final Gson gson;
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }
    @Override
    public void write(JsonWriter jsonWriter, CheckTokenValue object) throws IOException {
      // A null object is written as JSON null, not as an object full of nulls.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Key names mix styles: accountStatus, accountId and territory are written as they are,
      // while grantType and userName use grant_type and user_name; read must match these exact
      // strings.
      jsonWriter.name("accountStatus");
      if (object.accountStatus() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> accountStatusTypeAdapter = this.string_adapter;
        if (accountStatusTypeAdapter == null) {
          this.string_adapter = accountStatusTypeAdapter = gson.getAdapter(String.class);
        }
        accountStatusTypeAdapter.write(jsonWriter, object.accountStatus());
      }
      jsonWriter.name("accountId");
      if (object.accountId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> accountIdTypeAdapter = this.string_adapter;
        if (accountIdTypeAdapter == null) {
          this.string_adapter = accountIdTypeAdapter = gson.getAdapter(String.class);
        }
        accountIdTypeAdapter.write(jsonWriter, object.accountId());
      }
      // The snake_case key differs from the accessor name, so renaming grantType does not change
      // the JSON.
      jsonWriter.name("grant_type");
      if (object.grantType() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> grantTypeTypeAdapter = this.string_adapter;
        if (grantTypeTypeAdapter == null) {
          this.string_adapter = grantTypeTypeAdapter = gson.getAdapter(String.class);
        }
        grantTypeTypeAdapter.write(jsonWriter, object.grantType());
      }
      jsonWriter.name("user_name");
      if (object.userName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> userNameTypeAdapter = this.string_adapter;
        if (userNameTypeAdapter == null) {
          this.string_adapter = userNameTypeAdapter = gson.getAdapter(String.class);
        }
        userNameTypeAdapter.write(jsonWriter, object.userName());
      }
      jsonWriter.name("territory");
      if (object.territory() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> territoryTypeAdapter = this.string_adapter;
        if (territoryTypeAdapter == null) {
          this.string_adapter = territoryTypeAdapter = gson.getAdapter(String.class);
        }
        territoryTypeAdapter.write(jsonWriter, object.territory());
      }
      jsonWriter.endObject();
    }

    @Override
    public CheckTokenValue read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null result rather than an object with null fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Every field starts null, so any key missing from the input stays null in the result.
      String accountStatus = null;
      String accountId = null;
      String grantType = null;
      String userName = null;
      String territory = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null values are consumed here before the switch, so no case ever reads a null token and
        // the field keeps its null default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys match exactly and case-sensitively; for example "grantType" would not match, would
        // fall to default and leave grantType null.
        switch (_name) {
          case "accountStatus": {
            TypeAdapter<String> accountStatusTypeAdapter = this.string_adapter;
            if (accountStatusTypeAdapter == null) {
              this.string_adapter = accountStatusTypeAdapter = gson.getAdapter(String.class);
            }
            accountStatus = accountStatusTypeAdapter.read(jsonReader);
            continue;
          }
          case "accountId": {
            TypeAdapter<String> accountIdTypeAdapter = this.string_adapter;
            if (accountIdTypeAdapter == null) {
              this.string_adapter = accountIdTypeAdapter = gson.getAdapter(String.class);
            }
            accountId = accountIdTypeAdapter.read(jsonReader);
            continue;
          }
          case "grant_type": {
            TypeAdapter<String> grantTypeTypeAdapter = this.string_adapter;
            if (grantTypeTypeAdapter == null) {
              this.string_adapter = grantTypeTypeAdapter = gson.getAdapter(String.class);
            }
            grantType = grantTypeTypeAdapter.read(jsonReader);
            continue;
          }
          case "user_name": {
            TypeAdapter<String> userNameTypeAdapter = this.string_adapter;
            if (userNameTypeAdapter == null) {
              this.string_adapter = userNameTypeAdapter = gson.getAdapter(String.class);
            }
            userName = userNameTypeAdapter.read(jsonReader);
            continue;
          }
          case "territory": {
            TypeAdapter<String> territoryTypeAdapter = this.string_adapter;
            if (territoryTypeAdapter == null) {
              this.string_adapter = territoryTypeAdapter = gson.getAdapter(String.class);
            }
            territory = territoryTypeAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys have their value skipped, nested objects or arrays included, so the
          // reader lands on the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      return new AutoValue_CheckTokenValue(accountStatus, accountId, grantType, userName, territory);
    }
  }
}
