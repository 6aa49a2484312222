/*
 * Converts PaymentMethodGroupsItem values to and from JSON objects with seven keys through a Gson
 * TypeAdapter, and passes the seven constructor values straight to its superclass. The int
 * sequence is always written, while the four strings and the nested PaymentMethod and
 * PricePlanExtraInfo objects are written as JSON null when absent. Nested objects go to whatever
 * adapters the Gson instance returns for their classes, so the embedded payment method is encoded
 * by that adapter, not by this one. read tolerates missing, null, unknown and reordered keys,
 * defaulting sequence to 0 and every other field to null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_PaymentMethodGroupsItem extends $$AutoValue_PaymentMethodGroupsItem {
    /**
     * Argument order must match the superclass constructor; the four String parameters could be
     * swapped without any compile error.
     */
    public $AutoValue_PaymentMethodGroupsItem(
            final int sequence,
            final String createdDate,
            final String methodGroupId,
            final PaymentMethod paymentMethod,
            final String updatedDate,
            final String groupCode,
            final PricePlanExtraInfo extraInfo) {
        super(sequence,
                createdDate,
                methodGroupId,
                paymentMethod,
                updatedDate,
                groupCode,
                extraInfo);
    }

    /**
     * Holds four lazily cached adapters, one per distinct value type, each fetched from gson on
     * first use and reused afterward across write and read.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<PaymentMethodGroupsItem> {
        public final Gson gson;
        /**
         * This boxed Integer adapter serves the primitive int sequence, which is boxed on write
         * and unboxed on read.
         */
        public volatile TypeAdapter<Integer> int__adapter;
        public volatile TypeAdapter<String> string_adapter;
        /**
         * Adapter for the nested PaymentMethod, taken from whatever gson provides for that class
         * and cached after the first lookup like the others.
         */
        public volatile TypeAdapter<PaymentMethod> paymentMethod_adapter;
        public volatile TypeAdapter<PricePlanExtraInfo> pricePlanExtraInfo_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        /**
         * Emits seven members in a fixed order, sequence first and extraInfo last; each key is
         * written even when its value is null.
         */
        @Override
        public void write(JsonWriter jsonWriter, PaymentMethodGroupsItem object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("sequence");
            // sequence is a primitive int, so it has no null branch, and a default of 0 is written
            // as "sequence": 0.
            TypeAdapter<Integer> intTypeAdapter2 = this.int__adapter;
            if (intTypeAdapter2 == null) {
                intTypeAdapter2 = gson.getAdapter(Integer.class);
                this.int__adapter = intTypeAdapter2;
            }
            intTypeAdapter2.write(jsonWriter, object.sequence());
            jsonWriter.name("createdDate");
            if (object.createdDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter17 = this.string_adapter;
                if (stringTypeAdapter17 == null) {
                    stringTypeAdapter17 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter17;
                }
                stringTypeAdapter17.write(jsonWriter, object.createdDate());
            }
            jsonWriter.name("methodGroupId");
            if (object.methodGroupId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter18 = this.string_adapter;
                if (stringTypeAdapter18 == null) {
                    stringTypeAdapter18 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter18;
                }
                stringTypeAdapter18.write(jsonWriter, object.methodGroupId());
            }
            jsonWriter.name("paymentMethod");
            // A missing PaymentMethod becomes "paymentMethod": null. Otherwise the nested adapter
            // writes a full object in place, covering that object's own fields.
            if (object.paymentMethod() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PaymentMethod> paymentMethodTypeAdapter2 = this.paymentMethod_adapter;
                if (paymentMethodTypeAdapter2 == null) {
                    paymentMethodTypeAdapter2 = gson.getAdapter(PaymentMethod.class);
                    this.paymentMethod_adapter = paymentMethodTypeAdapter2;
                }
                paymentMethodTypeAdapter2.write(jsonWriter, object.paymentMethod());
            }
            jsonWriter.name("updatedDate");
            if (object.updatedDate() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter19 = this.string_adapter;
                if (stringTypeAdapter19 == null) {
                    stringTypeAdapter19 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter19;
                }
                stringTypeAdapter19.write(jsonWriter, object.updatedDate());
            }
            jsonWriter.name("groupCode");
            if (object.groupCode() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter20 = this.string_adapter;
                if (stringTypeAdapter20 == null) {
                    stringTypeAdapter20 = gson.getAdapter(String.class);
                    this.string_adapter = stringTypeAdapter20;
                }
                stringTypeAdapter20.write(jsonWriter, object.groupCode());
            }
            jsonWriter.name("extraInfo");
            if (object.extraInfo() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PricePlanExtraInfo> pricePlanExtraInfoTypeAdapter2 = this.pricePlanExtraInfo_adapter;
                if (pricePlanExtraInfoTypeAdapter2 == null) {
                    pricePlanExtraInfoTypeAdapter2 = gson.getAdapter(PricePlanExtraInfo.class);
                    this.pricePlanExtraInfo_adapter = pricePlanExtraInfoTypeAdapter2;
                }
                pricePlanExtraInfoTypeAdapter2.write(jsonWriter, object.extraInfo());
            }
            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object, overwriting defaults as keys arrive; a repeated key keeps its
         * last value and a missing key keeps its default.
         */
        @Override
        public PaymentMethodGroupsItem read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // The defaults are 0 for sequence and null for the rest, so {} yields an item with
            // sequence 0 and no nested objects.
            int _sequence = 0;
            String _createdDate = null;
            String _methodGroupId = null;
            PaymentMethod _paymentMethod = null;
            String _updatedDate = null;
            String _groupCode = null;
            PricePlanExtraInfo _extraInfo = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Skipping null values here means "sequence": null leaves 0, instead of a null
                // Integer being unboxed into the int local.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "sequence": {
                        TypeAdapter<Integer> intTypeAdapter3 = this.int__adapter;
                        if (intTypeAdapter3 == null) {
                            intTypeAdapter3 = gson.getAdapter(Integer.class);
                            this.int__adapter = intTypeAdapter3;
                        }
                        // The Integer adapter reads a whole-number token; a value such as 1.5, or
                        // one beyond int range, fails with an exception rather than being
                        // truncated.
                        _sequence = intTypeAdapter3.read(jsonReader);
                        break;
                    }
                    case "createdDate": {
                        TypeAdapter<String> stringTypeAdapter21 = this.string_adapter;
                        if (stringTypeAdapter21 == null) {
                            stringTypeAdapter21 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter21;
                        }
                        _createdDate = stringTypeAdapter21.read(jsonReader);
                        break;
                    }
                    case "methodGroupId": {
                        TypeAdapter<String> stringTypeAdapter22 = this.string_adapter;
                        if (stringTypeAdapter22 == null) {
                            stringTypeAdapter22 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter22;
                        }
                        _methodGroupId = stringTypeAdapter22.read(jsonReader);
                        break;
                    }
                    case "paymentMethod": {
                        TypeAdapter<PaymentMethod> paymentMethodTypeAdapter3 = this.paymentMethod_adapter;
                        if (paymentMethodTypeAdapter3 == null) {
                            paymentMethodTypeAdapter3 = gson.getAdapter(PaymentMethod.class);
                            this.paymentMethod_adapter = paymentMethodTypeAdapter3;
                        }
                        // Parsing of the nested value is delegated, and the reader must come back
                        // positioned after that value for the loop to continue with the next key.
                        _paymentMethod = paymentMethodTypeAdapter3.read(jsonReader);
                        break;
                    }
                    case "updatedDate": {
                        TypeAdapter<String> stringTypeAdapter23 = this.string_adapter;
                        if (stringTypeAdapter23 == null) {
                            stringTypeAdapter23 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter23;
                        }
                        _updatedDate = stringTypeAdapter23.read(jsonReader);
                        break;
                    }
                    case "groupCode": {
                        TypeAdapter<String> stringTypeAdapter24 = this.string_adapter;
                        if (stringTypeAdapter24 == null) {
                            stringTypeAdapter24 = gson.getAdapter(String.class);
                            this.string_adapter = stringTypeAdapter24;
                        }
                        _groupCode = stringTypeAdapter24.read(jsonReader);
                        break;
                    }
                    case "extraInfo": {
                        TypeAdapter<PricePlanExtraInfo> pricePlanExtraInfoTypeAdapter3 = this.pricePlanExtraInfo_adapter;
                        if (pricePlanExtraInfoTypeAdapter3 == null) {
                            pricePlanExtraInfoTypeAdapter3 = gson.getAdapter(PricePlanExtraInfo.class);
                            this.pricePlanExtraInfo_adapter = pricePlanExtraInfoTypeAdapter3;
                        }
                        _extraInfo = pricePlanExtraInfoTypeAdapter3.read(jsonReader);
                        break;
                    }
                    // Unrecognized keys are skipped together with their whole values, nested or
                    // not.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // Values are passed in the same order as the constructor parameters above, which keeps
            // the same-typed strings in their intended fields.
            return new AutoValue_PaymentMethodGroupsItem(_sequence,
                    _createdDate,
                    _methodGroupId,
                    _paymentMethod,
                    _updatedDate,
                    _groupCode,
                    _extraInfo);
        }
    }
}
