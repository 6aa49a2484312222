/*
 * Reads and writes AppInitializedConfig objects as JSON through Gson's streaming API. The abstract
 * class only forwards its three constructor arguments to its parent, while the nested
 * GsonTypeAdapter does the work: write emits an object with the keys releaseTime, releaseVersion
 * and initConfigurations, and read collects those keys in any order into locals before building an
 * AutoValue_AppInitializedConfig. Adapters for String and InitConfigurations are looked up from
 * the shared Gson on first use and cached in fields, so later calls skip the lookup.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_AppInitializedConfig extends $$AutoValue_AppInitializedConfig {

    public $AutoValue_AppInitializedConfig(
            String releaseTime,
            String releaseVersion,
            InitConfigurations initConfigurations) {
        super(releaseTime, releaseVersion, initConfigurations);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AppInitializedConfig> {
        public final Gson gson;
        /**
         * Volatile so a delegate cached by one thread is visible to others; both start null and
         * are filled lazily, and a race only means two threads may each look one up, with the last
         * write kept.
         */
        public volatile TypeAdapter<InitConfigurations> initConfigurations_adapter;
        public volatile TypeAdapter<String> string_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, AppInitializedConfig object) throws IOException {
            // A null object becomes JSON null rather than an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Each key is written before its value; a null value goes out as JSON null, and
            // whether the key then survives depends on the JsonWriter's serializeNulls setting.
            jsonWriter.name("releaseTime");
            if (object.releaseTime() == null) {
                jsonWriter.nullValue();
            } else {
                // Reads the volatile field once into a local and asks Gson only when nothing is
                // cached yet; the same String adapter serves both releaseTime and releaseVersion.
                TypeAdapter<String> stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.string_adapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.releaseTime());
            }
            jsonWriter.name("releaseVersion");
            if (object.releaseVersion() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.string_adapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.releaseVersion());
            }
            jsonWriter.name("initConfigurations");
            if (object.initConfigurations() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<InitConfigurations> initConfigurationsAdapter = this.initConfigurations_adapter;
                if (initConfigurationsAdapter == null) {
                    initConfigurationsAdapter = this.gson.getAdapter(InitConfigurations.class);
                    this.initConfigurations_adapter = initConfigurationsAdapter;
                }
                initConfigurationsAdapter.write(jsonWriter, object.initConfigurations());
            }
            jsonWriter.endObject();
        }

        @Override
        public AppInitializedConfig read(JsonReader jsonReader) throws IOException {
            // A JSON null for the whole object yields a null result instead of an exception.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Keys missing from the input leave these locals null, and they are passed to the
            // constructor as they are.
            String releaseTime = null;
            String releaseVersion = null;
            InitConfigurations initConfigurations = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null value is consumed and skipped, so {"releaseTime": null} gives
                // the same result as leaving the key out.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched case-sensitively; if a key repeats, the later value overwrites
                // the earlier one.
                switch (_name) {
                    case "releaseTime": {
                        TypeAdapter<String> stringAdapter = this.string_adapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.string_adapter = stringAdapter;
                        }
                        releaseTime = stringAdapter.read(jsonReader);
                        break;
                    }
                    case "releaseVersion": {
                        TypeAdapter<String> stringAdapter = this.string_adapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.string_adapter = stringAdapter;
                        }
                        releaseVersion = stringAdapter.read(jsonReader);
                        break;
                    }
                    case "initConfigurations": {
                        TypeAdapter<InitConfigurations> initConfigurationsAdapter = this.initConfigurations_adapter;
                        if (initConfigurationsAdapter == null) {
                            initConfigurationsAdapter = this.gson.getAdapter(InitConfigurations.class);
                            this.initConfigurations_adapter = initConfigurationsAdapter;
                        }
                        initConfigurations = initConfigurationsAdapter.read(jsonReader);
                        break;
                    }
                    // The whole value of an unknown key is skipped, nested objects included, so
                    // extra fields in the input do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // hasNext turns false only at the closing brace, so endObject succeeds here for
            // well-formed input.
            jsonReader.endObject();
            return new AutoValue_AppInitializedConfig(releaseTime, releaseVersion, initConfigurations);
        }
    }

}
