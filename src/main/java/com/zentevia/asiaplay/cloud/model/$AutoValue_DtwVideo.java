/*
 * Converts DtwVideo values to and from JSON with Gson's streaming API. The constructor passes nine
 * values unchanged to its superclass. The nested GsonTypeAdapter writes a DtwVideo as a JSON
 * object with one key per property, always in the same order, and reads such an object back into
 * an AutoValue_DtwVideo. Eight properties are strings and go through one shared String adapter;
 * purchasedOrder goes through a separate PurchasedOrder adapter. Gson supplies both adapters,
 * which are looked up on first use and then kept for later calls on the same adapter instance.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_DtwVideo extends $$AutoValue_DtwVideo {
    /**
     * Passes all nine values to the superclass constructor in this same order. Nothing is checked
     * here, so any value may be null.
     */
    public $AutoValue_DtwVideo(
            String createdDate,
            String dtwId,
            String orderId,
            String videoId,
            String updatedDate,
            String downloadStatus,
            String userId,
            String deviceId,
            PurchasedOrder purchasedOrder) {
        super(
                createdDate,
                dtwId,
                orderId,
                videoId,
                updatedDate,
                downloadStatus,
                userId,
                deviceId,
                purchasedOrder
        );
    }

    /**
     * Serializes one DtwVideo per write call and parses one per read call. The only state it holds
     * is the Gson instance and the two cached adapters.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<DtwVideo> {

        /**
         * Source of the String and PurchasedOrder adapters, fetched by class on first need.
         */
        public final Gson gson;
        /**
         * Both caches start null and are filled lazily. They are volatile so an adapter stored by
         * one thread is visible to others.
         */
        public volatile TypeAdapter<String> string_adapter;
        public volatile TypeAdapter<PurchasedOrder> purchasedOrder_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, DtwVideo object) throws IOException {
            // A null DtwVideo becomes a JSON null rather than an empty object, matching the null
            // check at the start of read.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in a fixed order: createdDate, dtwId, orderId, videoId,
            // updatedDate, downloadStatus, userId, deviceId, purchasedOrder.
            jsonWriter.beginObject();
            jsonWriter.name("createdDate");
            // A null property is written as JSON null under its key. Whether the key stays in the
            // output depends on the JsonWriter's serializeNulls setting.
            if (object.getCreatedDate() == null) {
                jsonWriter.nullValue();
            } else {
                // The volatile field is read once into a local, looked up through Gson only if
                // still unset, then stored back. Every string property below repeats this step.
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getCreatedDate());
            }
            jsonWriter.name("dtwId");
            if (object.getDtwId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getDtwId());
            }
            jsonWriter.name("orderId");
            if (object.getOrderId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getOrderId());
            }
            jsonWriter.name("videoId");
            if (object.getVideoId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getVideoId());
            }
            jsonWriter.name("updatedDate");
            if (object.getUpdatedDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getUpdatedDate());
            }
            jsonWriter.name("downloadStatus");
            if (object.getDownloadStatus() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getDownloadStatus());
            }
            jsonWriter.name("userId");
            if (object.getUserId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getUserId());
            }
            jsonWriter.name("deviceId");
            if (object.getDeviceId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.getDeviceId());
            }
            // purchasedOrder is a nested value, so its whole JSON form is left to the
            // PurchasedOrder adapter and gets its own cached adapter.
            jsonWriter.name("purchasedOrder");
            if (object.getPurchasedOrder() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PurchasedOrder> purchasedOrder_adapter = this.purchasedOrder_adapter;
                if (purchasedOrder_adapter == null) {
                    purchasedOrder_adapter = this.gson.getAdapter(PurchasedOrder.class);
                    this.purchasedOrder_adapter = purchasedOrder_adapter;
                }
                purchasedOrder_adapter.write(jsonWriter, object.getPurchasedOrder());
            }
            jsonWriter.endObject();
        }

        @Override
        public DtwVideo read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and yields null, so the caller's
            // reader stays positioned after it.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Every local starts null, so any key absent from the input leaves its property null
            // in the result.
            String createdDate_0 = null;
            String dtwId_0 = null;
            String orderId_0 = null;
            String videoId_0 = null;
            String updatedDate_0 = null;
            String downloadStatus_0 = null;
            String userId_0 = null;
            String deviceId_0 = null;
            PurchasedOrder purchasedOrder_0 = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A key whose value is JSON null is consumed and skipped before the switch, so its
                // property stays null and no adapter sees the null token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Key matching is exact and case-sensitive. If a key appears twice, the later
                // value overwrites the earlier one.
                switch (_name) {
                    case "createdDate": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        createdDate_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "dtwId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        dtwId_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "orderId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        orderId_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "videoId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        videoId_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "updatedDate": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        updatedDate_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "downloadStatus": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        downloadStatus_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "userId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        userId_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    case "deviceId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        deviceId_0 = string_adapter.read(jsonReader);
                        break;
                    }
                    // The nested value, object or otherwise, is consumed entirely by the
                    // PurchasedOrder adapter before the loop moves on.
                    case "purchasedOrder": {
                        TypeAdapter<PurchasedOrder> purchasedOrder_adapter = this.purchasedOrder_adapter;
                        if (purchasedOrder_adapter == null) {
                            purchasedOrder_adapter = this.gson.getAdapter(PurchasedOrder.class);
                            this.purchasedOrder_adapter = purchasedOrder_adapter;
                        }
                        purchasedOrder_0 = purchasedOrder_adapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys have their values skipped, including nested objects and arrays,
                    // so the next nextName call lands on a key.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // Consumes the closing brace only after every key has been handled.
            jsonReader.endObject();
            // Builds the result from whatever was collected. For example,
            // {"dtwId":"a","extra":5,"orderId":null} gives dtwId "a", skips extra, and leaves
            // orderId and the other seven properties null.
            return new AutoValue_DtwVideo(
                    createdDate_0,
                    dtwId_0,
                    orderId_0,
                    videoId_0,
                    updatedDate_0,
                    downloadStatus_0,
                    userId_0,
                    deviceId_0,
                    purchasedOrder_0
            );
        }
    }
}
