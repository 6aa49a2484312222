/*
 * Converts an InitializedFeatureInfo made of five string components (title, message, action, link,
 * content) to and from a JSON object with Gson. The abstract class passes the strings to its
 * superclass, and the nested GsonTypeAdapter does the conversion. It writes all five keys in a
 * fixed order and reads them in any order. Both directions go through one String adapter, which is
 * fetched from Gson on first use and cached.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("all")
public abstract class $AutoValue_InitializedFeatureInfo extends $$AutoValue_InitializedFeatureInfo {
  /**
   * Passes the five strings to the superclass unchanged. Because they all share the type String,
   * swapping the argument order here or in read() would compile and silently mix up the fields.
   */
  public $AutoValue_InitializedFeatureInfo(final String title, final String message, final String action,
      final String link, final String content) {
    super(title, message, action, link, content);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<InitializedFeatureInfo> {
    public final Gson gson;

    /**
     * One cache serves all five fields because they share the type String; it stays null until the
     * first non-null string is written or read.
     */
    public volatile TypeAdapter<String> string_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * Each key is named even when its value is null, and the writer's null-serialization setting
     * decides whether it appears. A null object becomes a bare JSON null.
     */
    public void write(JsonWriter jsonWriter, InitializedFeatureInfo object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("title");
      if (object.title() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          this.string_adapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.title());
      }
      jsonWriter.name("message");
      if (object.message() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          this.string_adapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.message());
      }
      jsonWriter.name("action");
      if (object.action() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          this.string_adapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.action());
      }
      jsonWriter.name("link");
      if (object.link() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          this.string_adapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.link());
      }
      jsonWriter.name("content");
      if (object.content() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          this.string_adapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.content());
      }
      jsonWriter.endObject();
    }

    public InitializedFeatureInfo read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and returned as null rather than as an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Absent keys and explicit JSON nulls both leave a field null. For {"title":"Hi","extra":1},
      // the result has title "Hi" and the other four fields null, and "extra" is skipped.
      String title = null;
      String message = null;
      String action = null;
      String link = null;
      String content = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Key matching is exact and case-sensitive, and a repeated key keeps its last value.
        switch (_name) {
          case "title": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              this.string_adapter = stringAdapter = gson.getAdapter(String.class);
            }
            title = stringAdapter.read(jsonReader);
            continue;
          }
          case "message": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              this.string_adapter = stringAdapter = gson.getAdapter(String.class);
            }
            message = stringAdapter.read(jsonReader);
            continue;
          }
          case "action": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              this.string_adapter = stringAdapter = gson.getAdapter(String.class);
            }
            action = stringAdapter.read(jsonReader);
            continue;
          }
          case "link": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              this.string_adapter = stringAdapter = gson.getAdapter(String.class);
            }
            link = stringAdapter.read(jsonReader);
            continue;
          }
          case "content": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              this.string_adapter = stringAdapter = gson.getAdapter(String.class);
            }
            content = stringAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are consumed together with any nested value, and then the loop moves on
          // to the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The arguments follow the superclass constructor's order: title, message, action, link,
      // content.
      return new AutoValue_InitializedFeatureInfo(title, message, action, link, content);
    }
  }
}
