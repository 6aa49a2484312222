/*
 * Maps a PlanIntroMonthPriceDesc to and from a JSON object with a single key, "locales", whose
 * value holds the monthPriceDesc field. The JSON key differs from the accessor name, and both
 * write and read use "locales", so a payload keyed "monthPriceDesc" is ignored as unknown. The
 * nested value is encoded and decoded by the adapter gson supplies for InitializedFeatureInfo,
 * which is looked up lazily and cached.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_PlanIntroMonthPriceDesc extends $$AutoValue_PlanIntroMonthPriceDesc {
    /**
     * Forwards the single value unchanged to the superclass constructor.
     */
    public $AutoValue_PlanIntroMonthPriceDesc(
            final InitializedFeatureInfo monthPriceDesc) {
        super(monthPriceDesc);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PlanIntroMonthPriceDesc> {
        public final Gson gson;
        public volatile TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        /**
         * A null object writes a bare null. Otherwise the output is always {"locales": ...}, with
         * null inside when the field is absent, so the key is never omitted.
         */
        @Override
        public void write(JsonWriter jsonWriter, PlanIntroMonthPriceDesc object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("locales");
            if (object.monthPriceDesc() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<InitializedFeatureInfo> initializedFeatureInfoTypeAdapter9 = this.initializedFeatureInfo_adapter;
                if (initializedFeatureInfoTypeAdapter9 == null) {
                    initializedFeatureInfoTypeAdapter9 = gson.getAdapter(InitializedFeatureInfo.class);
                    this.initializedFeatureInfo_adapter = initializedFeatureInfoTypeAdapter9;
                }
                initializedFeatureInfoTypeAdapter9.write(jsonWriter, object.monthPriceDesc());
            }
            jsonWriter.endObject();
        }

        @Override
        public PlanIntroMonthPriceDesc read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            InitializedFeatureInfo _monthPriceDesc = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null "locales" value is consumed and leaves the field null, the same result as
                // omitting the key.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "locales": {
                        TypeAdapter<InitializedFeatureInfo> initializedFeatureInfoTypeAdapter10 = this.initializedFeatureInfo_adapter;
                        if (initializedFeatureInfoTypeAdapter10 == null) {
                            initializedFeatureInfoTypeAdapter10 = gson.getAdapter(InitializedFeatureInfo.class);
                            this.initializedFeatureInfo_adapter = initializedFeatureInfoTypeAdapter10;
                        }
                        _monthPriceDesc = initializedFeatureInfoTypeAdapter10.read(jsonReader);
                        break;
                    }
                    // Any other key, such as "monthPriceDesc", is skipped together with its value.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // Consumes the closing brace before the object is built, so an enclosing reader
            // resumes right after this object.
            jsonReader.endObject();
            return new AutoValue_PlanIntroMonthPriceDesc(_monthPriceDesc);
        }
    }
}
