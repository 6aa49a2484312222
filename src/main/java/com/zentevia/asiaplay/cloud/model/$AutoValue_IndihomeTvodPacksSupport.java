/*
 * Maps an IndihomeTvodPacksSupport, which holds one boolean showReminder flag, to and from a JSON
 * object with the key "showReminder". The constructor forwards the flag to its superclass. The
 * nested GsonTypeAdapter always writes the flag and reads it back into an
 * AutoValue_IndihomeTvodPacksSupport, using a Boolean adapter that Gson supplies on first use. A
 * missing or null key reads as false.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_IndihomeTvodPacksSupport extends $$AutoValue_IndihomeTvodPacksSupport {
    /**
     * The flag is primitive, so the superclass always receives true or false.
     */
    public $AutoValue_IndihomeTvodPacksSupport(
            boolean showReminder) {
        super(
                showReminder
        );
    }

    public static final class GsonTypeAdapter extends TypeAdapter<IndihomeTvodPacksSupport> {

        public final Gson gson;
        /**
         * Lazily filled Boolean adapter; volatile so a store by one thread is visible to others.
         */
        public volatile TypeAdapter<Boolean> boolean__adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, IndihomeTvodPacksSupport object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // showReminder is always present in the output because a primitive has no null case;
            // it is boxed when passed to the adapter.
            jsonWriter.name("showReminder");
            TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
            if (boolean__adapter == null) {
                boolean__adapter = this.gson.getAdapter(Boolean.class);
                this.boolean__adapter = boolean__adapter;
            }
            boolean__adapter.write(jsonWriter, object.showReminder());
            jsonWriter.endObject();
        }

        @Override
        public IndihomeTvodPacksSupport read(JsonReader jsonReader) throws IOException {
            // A JSON null for the whole object is consumed and yields null, not a default
            // instance.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starts false, so an absent key leaves the reminder off.
            boolean showReminder_0 = false;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped; the Boolean adapter only ever sees a real
                // value, which keeps unboxing below from meeting null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "showReminder": {
                        TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
                        if (boolean__adapter == null) {
                            boolean__adapter = this.gson.getAdapter(Boolean.class);
                            this.boolean__adapter = boolean__adapter;
                        }
                        showReminder_0 = boolean__adapter.read(jsonReader);
                        break;
                    }
                    // Unrecognised keys are skipped along with their values.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // For example, {"showReminder":true,"a":[1]} yields showReminder true with the array
            // ignored, while {} yields false.
            return new AutoValue_IndihomeTvodPacksSupport(
                    showReminder_0
            );
        }
    }
}
