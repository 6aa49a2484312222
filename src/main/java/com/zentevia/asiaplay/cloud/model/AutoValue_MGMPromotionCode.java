/*
 * Concrete value type for an MGMPromotionCode holding eight string fields, plus a Gson TypeAdapter
 * that turns it into a JSON object and back. The constructor passes all eight strings straight to
 * $AutoValue_MGMPromotionCode in a fixed order, and read() relies on that order when it builds the
 * result. write() emits every key, even when its value is null. read() accepts keys in any order,
 * skips unknown ones and leaves absent or null ones as null. Both directions share one String
 * adapter that is fetched from the Gson instance on first use and kept in a field of the nested
 * adapter.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_MGMPromotionCode extends $AutoValue_MGMPromotionCode {

    /**
     * All eight parameters are Strings, so swapping two of them compiles but silently mixes
     * fields; the order must match both the super call and the construction at the end of read().
     */
    public AutoValue_MGMPromotionCode(
            String promotionCode,
            String promotionItemId,
            String usedDate,
            String videoId,
            String userId,
            String promotionId,
            String expirationDate,
            String createdDate) {
        super(
                promotionCode,
                promotionItemId,
                usedDate,
                videoId,
                userId,
                promotionId,
                expirationDate,
                createdDate);
    }

    /**
     * Each instance is bound to the Gson it was built with and reuses that Gson's String adapter
     * for every field.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<MGMPromotionCode> {

        public final Gson gson;
        /**
         * Starts null and is filled the first time a non-null field is written or read. It is
         * volatile so a value stored by one thread is seen by others. Two threads that both find
         * it null each fetch an adapter from the same Gson and store it.
         */
        public volatile TypeAdapter<String> string_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, MGMPromotionCode object) throws IOException {
            // A null object is written as JSON null rather than as an empty object, and read()
            // turns that null back into a null result.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in a fixed order and every key is written even for a null value;
            // e.g. an unused code gives "usedDate":null. Whether that null pair actually appears
            // in the output depends on the JsonWriter's serializeNulls setting.
            jsonWriter.beginObject();
            jsonWriter.name("promotionCode");
            if (object.promotionCode() == null) {
                jsonWriter.nullValue();
            } else {
                // The volatile field is copied into a local once, so the null check and the write
                // use the same adapter; every field below repeats this pattern.
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.promotionCode());
            }
            jsonWriter.name("promotionItemId");
            if (object.promotionItemId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.promotionItemId());
            }
            jsonWriter.name("usedDate");
            if (object.usedDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.usedDate());
            }
            jsonWriter.name("videoId");
            if (object.videoId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.videoId());
            }
            jsonWriter.name("userId");
            if (object.userId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.userId());
            }
            jsonWriter.name("promotionId");
            if (object.promotionId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.promotionId());
            }
            jsonWriter.name("expirationDate");
            if (object.expirationDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.expirationDate());
            }
            jsonWriter.name("createdDate");
            if (object.createdDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> typeAdapter = string_adapter;
                if (typeAdapter == null) {
                    typeAdapter = gson.getAdapter(String.class);
                    string_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.createdDate());
            }
            // All eight names have been written at this point, so the object carries these keys in
            // this order unless the writer drops the null ones.
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public MGMPromotionCode read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null yields a null MGMPromotionCode, mirroring write().
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each field starts as null, so any key missing from the JSON stays null in the built
            // value.
            String promotionCode_ = null;
            String promotionItemId_ = null;
            String usedDate_ = null;
            String videoId_ = null;
            String userId_ = null;
            String promotionId_ = null;
            String expirationDate_ = null;
            String createdDate_ = null;
            // Members are handled in the order they appear, so the JSON's key order does not
            // matter. A repeated key overwrites the earlier value.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed before the switch, so an explicit null and a missing
                // key give the same result, and the String adapter is never asked to read a null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Names are matched exactly and case-sensitively and must equal the names used in
                // write(), or a value written by write() will not be read back.
                switch (_name) {
                    case "promotionCode": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        // Gson's String adapter also accepts a JSON number or boolean here and
                        // returns its text, e.g. 12 becomes "12". An object or array in this
                        // position makes the read throw.
                        promotionCode_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "promotionItemId": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        promotionItemId_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "usedDate": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        usedDate_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "videoId": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        videoId_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "userId": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        userId_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "promotionId": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        promotionId_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "expirationDate": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        expirationDate_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "createdDate": {
                        TypeAdapter<String> typeAdapter = string_adapter;
                        if (typeAdapter == null) {
                            typeAdapter = gson.getAdapter(String.class);
                            string_adapter = typeAdapter;
                        }
                        createdDate_ = typeAdapter.read(jsonReader);
                        continue;
                    }
                    // An unknown key is skipped together with its whole value, nested objects and
                    // arrays included, so extra members do not fail the parse.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Arguments follow the constructor order; e.g. {"userId":"u1","promotionCode":"X"}
            // yields promotionCode X and userId u1, with the other six fields null.
            return new AutoValue_MGMPromotionCode(
                    promotionCode_,
                    promotionItemId_,
                    usedDate_,
                    videoId_,
                    userId_,
                    promotionId_,
                    expirationDate_,
                    createdDate_);
        }

    }
}
