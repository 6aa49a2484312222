/*
 * Serializes and deserializes PaymentMethod values as JSON objects through a Gson TypeAdapter, and
 * supplies a constructor that forwards the twelve field values to its superclass in declaration
 * order. write emits all twelve keys in a fixed order: the four boolean fields always carry a
 * value, and the eight string fields are written as an explicit JSON null when absent. read
 * accepts keys in any order and ignores unknown keys and JSON nulls. It then constructs an
 * AutoValue_PaymentMethod from whatever it found, leaving missing booleans false and missing
 * strings null. Both directions share two lazily filled adapter caches held on the adapter
 * instance.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Declared abstract, so it cannot be instantiated directly; beyond the type it extends, it adds
 * the constructor below and the nested Gson adapter.
 */
public abstract class $AutoValue_PaymentMethod extends $$AutoValue_PaymentMethod {
    /**
     * Parameters are passed through unchanged and in the same order. Eight are Strings and four
     * are booleans, so swapping two of the same type compiles and silently puts values in the
     * wrong fields; callers must keep this exact order.
     */
    public $AutoValue_PaymentMethod(
            final boolean autorenewPromotionZero,
            final String methodNameEng,
            final String createdDate,
            final boolean savedFlag,
            final String paymentChannelCode,
            final boolean autorenewPromotion,
            final boolean active,
            final String fileUrl,
            final String updatedDate,
            final String paymentMethodType,
            final String methodCode,
            final String methodNameLocal) {
        super(autorenewPromotionZero,
                methodNameEng,
                createdDate,
                savedFlag,
                paymentChannelCode,
                autorenewPromotion,
                active,
                fileUrl,
                updatedDate,
                paymentMethodType,
                methodCode,
                methodNameLocal);
    }

    /**
     * Each instance is tied to the Gson passed in and resolves its per-type adapters from it on
     * first use, so one instance can serve many write and read calls.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<PaymentMethod> {
        /**
         * Source of the Boolean and String adapters, each looked up once and then cached in the
         * fields below.
         */
        public final Gson gson;
        /**
         * Cached Boolean adapter shared by all four boolean fields in both write and read, and
         * null until first needed. Because it is volatile, a value stored by one thread is visible
         * to others, and a race between threads only repeats the getAdapter lookup.
         */
        public volatile TypeAdapter<Boolean> boolean__adapter;
        /**
         * Cached String adapter shared by all eight string fields, filled the same lazy way as the
         * Boolean one.
         */
        public volatile TypeAdapter<String> string_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        /**
         * Writes a JSON object whose keys appear in a fixed order, autorenewPromotionZero first
         * and methodNameLocal last. Every key is emitted even when its value is absent, so the
         * output always has twelve members.
         */
        @Override
        public void write(JsonWriter jsonWriter, PaymentMethod object) throws IOException {
            // A null PaymentMethod becomes a bare JSON null rather than an empty object, which
            // read turns back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("autorenewPromotionZero");
            // The field is copied into a local first, so the null check and the use see the same
            // adapter even if another thread writes the field in between. This copy, check and
            // store pattern repeats for every field below.
            TypeAdapter<Boolean> booleanTypeAdapter13 = this.boolean__adapter;
            if (booleanTypeAdapter13 == null) {
                booleanTypeAdapter13 = gson.getAdapter(Boolean.class);
                this.boolean__adapter = booleanTypeAdapter13;
            }
            // The primitive boolean is boxed to Boolean, so it is never null and needs no null
            // branch, unlike the string fields.
            booleanTypeAdapter13.write(jsonWriter, object.autorenewPromotionZero());
            jsonWriter.name("methodNameEng");
            // Absent strings are written as an explicit null so the key still appears; for
            // example, a method with no English name yields "methodNameEng": null instead of
            // omitting the key.
            if (object.methodNameEng() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter1 = this.string_adapter;
                if (stringTypeAdapter1 == null) {
                    stringTypeAdapter1 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter1;
                }
                stringTypeAdapter1.write(jsonWriter, object.methodNameEng());
            }
            jsonWriter.name("createdDate");
            if (object.createdDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter2 = this.string_adapter;
                if (stringTypeAdapter2 == null) {
                    stringTypeAdapter2 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter2;
                }
                stringTypeAdapter2.write(jsonWriter, object.createdDate());
            }
            jsonWriter.name("savedFlag");
            TypeAdapter<Boolean> booleanTypeAdapter14 = this.boolean__adapter;
            if (booleanTypeAdapter14 == null) {
                booleanTypeAdapter14 = gson.getAdapter(Boolean.class);
                this.boolean__adapter = booleanTypeAdapter14;
            }
            booleanTypeAdapter14.write(jsonWriter, object.savedFlag());
            jsonWriter.name("paymentChannelCode");
            if (object.paymentChannelCode() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter3 = this.string_adapter;
                if (stringTypeAdapter3 == null) {
                    stringTypeAdapter3 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter3;
                }
                stringTypeAdapter3.write(jsonWriter, object.paymentChannelCode());
            }
            jsonWriter.name("autorenewPromotion");
            TypeAdapter<Boolean> booleanTypeAdapter15 = this.boolean__adapter;
            if (booleanTypeAdapter15 == null) {
                booleanTypeAdapter15 = gson.getAdapter(Boolean.class);
                this.boolean__adapter = booleanTypeAdapter15;
            }
            booleanTypeAdapter15.write(jsonWriter, object.autorenewPromotion());
            jsonWriter.name("active");
            TypeAdapter<Boolean> booleanTypeAdapter16 = this.boolean__adapter;
            if (booleanTypeAdapter16 == null) {
                booleanTypeAdapter16 = gson.getAdapter(Boolean.class);
                this.boolean__adapter = booleanTypeAdapter16;
            }
            booleanTypeAdapter16.write(jsonWriter, object.active());
            jsonWriter.name("fileUrl");
            if (object.fileUrl() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter4 = this.string_adapter;
                if (stringTypeAdapter4 == null) {
                    stringTypeAdapter4 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter4;
                }
                stringTypeAdapter4.write(jsonWriter, object.fileUrl());
            }
            jsonWriter.name("updatedDate");
            if (object.updatedDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter5 = this.string_adapter;
                if (stringTypeAdapter5 == null) {
                    stringTypeAdapter5 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter5;
                }
                stringTypeAdapter5.write(jsonWriter, object.updatedDate());
            }
            jsonWriter.name("paymentMethodType");
            if (object.paymentMethodType() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter6 = this.string_adapter;
                if (stringTypeAdapter6 == null) {
                    stringTypeAdapter6 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter6;
                }
                stringTypeAdapter6.write(jsonWriter, object.paymentMethodType());
            }
            jsonWriter.name("methodCode");
            if (object.methodCode() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter7 = this.string_adapter;
                if (stringTypeAdapter7 == null) {
                    stringTypeAdapter7 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter7;
                }
                stringTypeAdapter7.write(jsonWriter, object.methodCode());
            }
            jsonWriter.name("methodNameLocal");
            if (object.methodNameLocal() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter8 = this.string_adapter;
                if (stringTypeAdapter8 == null) {
                    stringTypeAdapter8 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter8;
                }
                stringTypeAdapter8.write(jsonWriter, object.methodNameLocal());
            }
            // Closes the object opened by beginObject; every name written above must be followed
            // by exactly one value before this point.
            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object into a PaymentMethod, starting from defaults and overwriting each
         * field when its key is found. Key order does not matter, and a key repeated in the input
         * keeps its last value.
         */
        @Override
        public PaymentMethod read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and mapped to a null PaymentMethod,
            // mirroring write.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Any token other than an object start here, such as an array or a string, makes
            // beginObject throw, so malformed input fails instead of producing a partial result.
            jsonReader.beginObject();
            // These defaults apply when a key is missing or null: false for the four booleans and
            // null for the eight strings. For example, {} reads as a PaymentMethod with every flag
            // false and every string null.
            boolean _autorenewPromotionZero = false;
            String _methodNameEng = null;
            String _createdDate = null;
            boolean _savedFlag = false;
            String _paymentChannelCode = null;
            boolean _autorenewPromotion = false;
            boolean _active = false;
            String _fileUrl = null;
            String _updatedDate = null;
            String _paymentMethodType = null;
            String _methodCode = null;
            String _methodNameLocal = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped before the switch, so the field keeps its
                // default and the Boolean adapter never returns a null to be unboxed into a
                // primitive local. For example, "active": null reads as active false.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched exactly and case-sensitively against the names write emits.
                // Renaming a key on one side only would make that field drop silently on a round
                // trip.
                switch (_name) {
                    case "autorenewPromotionZero": {
                        TypeAdapter<Boolean> booleanTypeAdapter17 = this.boolean__adapter;
                        if (booleanTypeAdapter17 == null) {
                            booleanTypeAdapter17 = gson.getAdapter(Boolean.class);
                            this.boolean__adapter = booleanTypeAdapter17;
                        }
                        _autorenewPromotionZero = booleanTypeAdapter17.read(jsonReader);
                        break;
                    }
                    case "methodNameEng": {
                        TypeAdapter<String> stringTypeAdapter9 = this.string_adapter;
                        if (stringTypeAdapter9 == null) {
                            stringTypeAdapter9 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter9;
                        }
                        _methodNameEng = stringTypeAdapter9.read(jsonReader);
                        break;
                    }
                    case "createdDate": {
                        TypeAdapter<String> stringTypeAdapter10 = this.string_adapter;
                        if (stringTypeAdapter10 == null) {
                            stringTypeAdapter10 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter10;
                        }
                        _createdDate = stringTypeAdapter10.read(jsonReader);
                        break;
                    }
                    case "savedFlag": {
                        TypeAdapter<Boolean> booleanTypeAdapter18 = this.boolean__adapter;
                        if (booleanTypeAdapter18 == null) {
                            booleanTypeAdapter18 = gson.getAdapter(Boolean.class);
                            this.boolean__adapter = booleanTypeAdapter18;
                        }
                        _savedFlag = booleanTypeAdapter18.read(jsonReader);
                        break;
                    }
                    case "paymentChannelCode": {
                        TypeAdapter<String> stringTypeAdapter11 = this.string_adapter;
                        if (stringTypeAdapter11 == null) {
                            stringTypeAdapter11 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter11;
                        }
                        _paymentChannelCode = stringTypeAdapter11.read(jsonReader);
                        break;
                    }
                    case "autorenewPromotion": {
                        TypeAdapter<Boolean> booleanTypeAdapter19 = this.boolean__adapter;
                        if (booleanTypeAdapter19 == null) {
                            booleanTypeAdapter19 = gson.getAdapter(Boolean.class);
                            this.boolean__adapter = booleanTypeAdapter19;
                        }
                        _autorenewPromotion = booleanTypeAdapter19.read(jsonReader);
                        break;
                    }
                    case "active": {
                        TypeAdapter<Boolean> booleanTypeAdapter20 = this.boolean__adapter;
                        if (booleanTypeAdapter20 == null) {
                            booleanTypeAdapter20 = gson.getAdapter(Boolean.class);
                            this.boolean__adapter = booleanTypeAdapter20;
                        }
                        _active = booleanTypeAdapter20.read(jsonReader);
                        break;
                    }
                    case "fileUrl": {
                        TypeAdapter<String> stringTypeAdapter12 = this.string_adapter;
                        if (stringTypeAdapter12 == null) {
                            stringTypeAdapter12 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter12;
                        }
                        _fileUrl = stringTypeAdapter12.read(jsonReader);
                        break;
                    }
                    case "updatedDate": {
                        TypeAdapter<String> stringTypeAdapter13 = this.string_adapter;
                        if (stringTypeAdapter13 == null) {
                            stringTypeAdapter13 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter13;
                        }
                        _updatedDate = stringTypeAdapter13.read(jsonReader);
                        break;
                    }
                    case "paymentMethodType": {
                        TypeAdapter<String> stringTypeAdapter14 = this.string_adapter;
                        if (stringTypeAdapter14 == null) {
                            stringTypeAdapter14 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter14;
                        }
                        _paymentMethodType = stringTypeAdapter14.read(jsonReader);
                        break;
                    }
                    case "methodCode": {
                        TypeAdapter<String> stringTypeAdapter15 = this.string_adapter;
                        if (stringTypeAdapter15 == null) {
                            stringTypeAdapter15 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter15;
                        }
                        _methodCode = stringTypeAdapter15.read(jsonReader);
                        break;
                    }
                    case "methodNameLocal": {
                        TypeAdapter<String> stringTypeAdapter16 = this.string_adapter;
                        if (stringTypeAdapter16 == null) {
                            stringTypeAdapter16 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter16;
                        }
                        _methodNameLocal = stringTypeAdapter16.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays, so the keys after them are still read correctly.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // Consumes the closing brace, leaving the reader just past this object so an enclosing
            // adapter can continue with the next token.
            jsonReader.endObject();
            // Arguments must follow the constructor's field order. The string locals all share one
            // type, so a misordering would compile and swap values silently.
            return new AutoValue_PaymentMethod(_autorenewPromotionZero,
                    _methodNameEng,
                    _createdDate,
                    _savedFlag,
                    _paymentChannelCode,
                    _autorenewPromotion,
                    _active,
                    _fileUrl,
                    _updatedDate,
                    _paymentMethodType,
                    _methodCode,
                    _methodNameLocal);
        }
    }
}
