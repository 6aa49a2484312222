/*
 * Converts TryMeTicketMore to and from a JSON object with the single boolean key enable. The work
 * is done by the nested GsonTypeAdapter, which obtains its Boolean adapter from the supplied Gson
 * on first use and caches it in a volatile field.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_TryMeTicketMore extends $$AutoValue_TryMeTicketMore {

  public $AutoValue_TryMeTicketMore(boolean enable) {
    super(enable);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<TryMeTicketMore> {

    public final Gson gson;
    /**
     * Shared by write and read. Each use takes a local copy before the null check, so the check
     * and the call see the same value.
     */
    public volatile TypeAdapter<Boolean> boolean__adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, TryMeTicketMore object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The JSON key is enable while the accessor is isEnabled; read uses the same key.
      jsonWriter.name("enable");
      TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
      if (booleanAdapter == null) {
        this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.isEnabled());
      jsonWriter.endObject();
    }

    @Override
    public TryMeTicketMore read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Any object without a non-null enable, including {} or {"enable":null}, yields a disabled
      // value.
      boolean enable = false;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "enable": {
            TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
            if (booleanAdapter == null) {
              this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            enable = booleanAdapter.read(jsonReader);
            break;
          }
          default: {
            // Other keys are skipped, so {"enable":true,"x":[1]} still reads as enabled.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_TryMeTicketMore(enable);
    }
  }

}
