/*
 * Maps a ForgetPasswordActivationToken, which holds one string, to and from a JSON object with the
 * single key "forgetPasswordToken". The constructor forwards the string to its superclass. The
 * nested GsonTypeAdapter writes that key and reads it back into an
 * AutoValue_ForgetPasswordActivationToken, using a String adapter fetched from Gson on first use.
 * A JSON null for the whole value reads as null; a missing or null key leaves the token null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_ForgetPasswordActivationToken extends $$AutoValue_ForgetPasswordActivationToken {
    /**
     * Forwards the token to the superclass unchecked, so it may be null.
     */
    public $AutoValue_ForgetPasswordActivationToken(
            String forgetPasswordToken) {
        super(
                forgetPasswordToken
        );
    }

    public static final class GsonTypeAdapter extends TypeAdapter<ForgetPasswordActivationToken> {

        public final Gson gson;
        /**
         * Cached String adapter, fetched lazily; volatile so one thread's store is visible to
         * others.
         */
        public volatile TypeAdapter<String> string_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ForgetPasswordActivationToken object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // The key here is the same one read looks for, so written output parses back.
            jsonWriter.name("forgetPasswordToken");
            // A null token is written as JSON null; whether the key is kept depends on the
            // writer's serializeNulls setting.
            if (object.forgetPasswordToken() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.forgetPasswordToken());
            }
            jsonWriter.endObject();
        }

        @Override
        public ForgetPasswordActivationToken read(JsonReader jsonReader) throws IOException {
            // Consumes a JSON null standing in for the object and returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String forgetPasswordToken_0 = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value under any key is consumed and skipped, so forgetPasswordToken stays
                // null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "forgetPasswordToken": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        forgetPasswordToken_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    // Other keys are skipped together with their values.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // For example, {"forgetPasswordToken":"abc","other":true} yields a token of "abc". An
            // empty object yields a token of null.
            return new AutoValue_ForgetPasswordActivationToken(
                    forgetPasswordToken_0
            );
        }
    }
}
