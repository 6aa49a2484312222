/*
 * Reads and writes CanNotPlayMessage objects as JSON objects with two string keys, title and
 * message, through Gson's streaming API. The abstract class just passes both strings to its
 * parent; the nested GsonTypeAdapter writes each key with its value or null, and read gathers the
 * keys in any order before constructing an AutoValue_CanNotPlayMessage. One String adapter, looked
 * up from Gson on first use and kept in a volatile field, serves both keys in both directions.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_CanNotPlayMessage extends $$AutoValue_CanNotPlayMessage {

    public $AutoValue_CanNotPlayMessage(
            String title,
            String message) {
        super(title, message);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<CanNotPlayMessage> {
        public final Gson gson;
        /**
         * Shared by title and message in write and read; stays null until the first non-null
         * string value is handled.
         */
        public volatile TypeAdapter<String> string_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, CanNotPlayMessage object) throws IOException {
            // A null message object is written as JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("title");
            // A null title is written as JSON null at this point, so the keys are always requested
            // in the same order: title, then message.
            if (object.title() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.string_adapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.title());
            }
            jsonWriter.name("message");
            if (object.message() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.string_adapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.message());
            }
            jsonWriter.endObject();
        }

        @Override
        public CanNotPlayMessage read(JsonReader jsonReader) throws IOException {
            // Returns null for a JSON null, so callers receive null in place of a message object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String title = null;
            String message = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Null values are skipped, leaving the matching local null just as if the key were
                // absent; e.g. {"title":null,"message":"x"} gives title null and message x.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "title": {
                        TypeAdapter<String> stringAdapter = this.string_adapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.string_adapter = stringAdapter;
                        }
                        title = stringAdapter.read(jsonReader);
                        break;
                    }
                    case "message": {
                        TypeAdapter<String> stringAdapter = this.string_adapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.string_adapter = stringAdapter;
                        }
                        message = stringAdapter.read(jsonReader);
                        break;
                    }
                    // Any other key's value is skipped so unknown fields do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Passes the collected values, null where a key was absent or held null, to the
            // AutoValue_CanNotPlayMessage constructor.
            return new AutoValue_CanNotPlayMessage(title, message);
        }
    }

}
