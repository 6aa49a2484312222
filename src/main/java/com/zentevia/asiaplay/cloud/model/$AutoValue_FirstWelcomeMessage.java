/*
 * Maps a FirstWelcomeMessage, which holds one InitializedFeatureInfo, to and from a JSON object.
 * The constructor hands the value to its superclass. The nested GsonTypeAdapter writes and reads
 * it under the JSON key "locales" and leaves the inner structure to an InitializedFeatureInfo
 * adapter that Gson supplies on first use. Reading always yields an AutoValue_FirstWelcomeMessage,
 * or null when the input is JSON null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_FirstWelcomeMessage extends $$AutoValue_FirstWelcomeMessage {
    /**
     * Passes featureInfo straight to the superclass; null is not rejected.
     */
    public $AutoValue_FirstWelcomeMessage(
            InitializedFeatureInfo featureInfo) {
        super(
                featureInfo
        );
    }

    public static final class GsonTypeAdapter extends TypeAdapter<FirstWelcomeMessage> {

        public final Gson gson;
        /**
         * Filled lazily from the Gson instance. It is volatile so other threads see the stored
         * adapter.
         */
        public volatile TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, FirstWelcomeMessage object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // The JSON key is "locales" even though the value comes from featureInfo(). read
            // matches on the same key, so a written object reads back to the same value.
            jsonWriter.name("locales");
            // A null featureInfo is written as JSON null under "locales"; the writer's
            // serializeNulls setting decides whether the key stays in the output.
            if (object.featureInfo() == null) {
                jsonWriter.nullValue();
            } else {
                // The cached adapter is copied to a local, fetched from Gson only when unset, then
                // stored for later calls.
                TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter = this.initializedFeatureInfo_adapter;
                if (initializedFeatureInfo_adapter == null) {
                    initializedFeatureInfo_adapter = this.gson.getAdapter(InitializedFeatureInfo.class);
                    this.initializedFeatureInfo_adapter = initializedFeatureInfo_adapter;
                }
                initializedFeatureInfo_adapter.write(jsonWriter, object.featureInfo());
            }
            jsonWriter.endObject();
        }

        @Override
        public FirstWelcomeMessage read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the whole object is consumed and yields null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            InitializedFeatureInfo featureInfo_0 = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A "locales" key with a null value is consumed here, so featureInfo stays null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "locales": {
                        TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter = this.initializedFeatureInfo_adapter;
                        if (initializedFeatureInfo_adapter == null) {
                            initializedFeatureInfo_adapter = this.gson.getAdapter(InitializedFeatureInfo.class);
                            this.initializedFeatureInfo_adapter = initializedFeatureInfo_adapter;
                        }
                        featureInfo_0 = initializedFeatureInfo_adapter.read(jsonReader);
                        break;
                    }
                    // Any key other than "locales" has its value skipped, whatever its shape.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // For example, {"locales":{...},"x":1} yields a message whose featureInfo is parsed
            // from the inner object, with x ignored; {} yields featureInfo null.
            return new AutoValue_FirstWelcomeMessage(
                    featureInfo_0
            );
        }
    }
}
