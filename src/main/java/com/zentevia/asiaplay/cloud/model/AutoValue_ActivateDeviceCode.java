/*
 * Converts an activation code object to and from a JSON object with a single "activateDeviceCode"
 * key, using Gson streaming. write emits the key even when its value is null; read accepts keys in
 * any order, ignores unknown keys and null values, and builds the result through the constructor,
 * which hands the value to the superclass. Both directions share one String adapter that is
 * fetched once.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_ActivateDeviceCode extends $AutoValue_ActivateDeviceCode {

  public AutoValue_ActivateDeviceCode(
      String activateDeviceCode) {
    super(activateDeviceCode);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ActivateDeviceCode> {
    /**
     * Starts null and is filled from gson the first time either method needs it; volatile makes
     * the cached adapter visible across threads.
     */
    public volatile TypeAdapter<String> string_adapter;
    public final Gson gson;
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }
    @Override
    public void write(JsonWriter jsonWriter, ActivateDeviceCode object) throws IOException {
      // A null object becomes the JSON literal null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("activateDeviceCode");
      if (object.activateDeviceCode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> activateDeviceCodeTypeAdapter = this.string_adapter;
        if (activateDeviceCodeTypeAdapter == null) {
          this.string_adapter = activateDeviceCodeTypeAdapter = gson.getAdapter(String.class);
        }
        activateDeviceCodeTypeAdapter.write(jsonWriter, object.activateDeviceCode());
      }
      jsonWriter.endObject();
    }

    @Override
    public ActivateDeviceCode read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      String activateDeviceCode = null;

      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so the code stays null just as if the key were
        // absent.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            continue;
          }
        switch (_name) {
          case "activateDeviceCode": {
            TypeAdapter<String> activateDeviceCodeTypeAdapter = this.string_adapter;
            if (activateDeviceCodeTypeAdapter == null) {
              this.string_adapter = activateDeviceCodeTypeAdapter = gson.getAdapter(String.class);
            }
            activateDeviceCode = activateDeviceCodeTypeAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped together with their whole value, nested objects included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_ActivateDeviceCode(activateDeviceCode);
    }
  }
}
