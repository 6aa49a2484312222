/*
 * Converts TvodPricePlansItem price plans to and from JSON objects with Gson. The abstract class
 * only forwards its twenty field values, unchanged and in order, to
 * $$AutoValue_TvodPricePlansItem, and the nested GsonTypeAdapter does the JSON work. Writing emits
 * every key in one fixed order. Reading accepts keys in any order, ignores unknown keys and null
 * values, and builds an AutoValue_TvodPricePlansItem. The adapter looks up its string, integer,
 * list and PricePlanExtraInfo delegates from its Gson on first use and caches them in volatile
 * fields that write and read share.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Abstract, so it cannot be instantiated itself; it adds no fields or behavior beyond its
 * constructor and the nested adapter.
 */
public abstract class $AutoValue_TvodPricePlansItem extends $$AutoValue_TvodPricePlansItem {

    /**
     * Most of these parameters are Strings sitting next to each other, so swapping two of them
     * here or in the super call still compiles but moves a value into the wrong property; the
     * parameter list and the super call must keep the same order.
     */
    public $AutoValue_TvodPricePlansItem(
            String productDescLocal,
            String productNameLocal,
            String initialPrice,
            String tvodPricePlanCode,
            String updatedDate,
            String productNameEng,
            List<PaymentGroupsItem> paymentGroups,
            String productDescEng,
            String productTitleLocal,
            String tvodPricePlanId,
            int sequence,
            String createdDate,
            String productNameMKT,
            String orderPrice,
            String productTitleEng,
            String planStartDate,
            String currencyCode,
            String planEndDate,
            String territory,
            PricePlanExtraInfo extraInfo) {
        super(productDescLocal, productNameLocal, initialPrice, tvodPricePlanCode, updatedDate, productNameEng, paymentGroups, productDescEng, productTitleLocal, tvodPricePlanId, sequence, createdDate, productNameMKT, orderPrice, productTitleEng, planStartDate, currencyCode, planEndDate, territory, extraInfo);
    }

    /**
     * One instance handles both directions and can be reused for many items; it keeps no per-call
     * state, only the lazily filled delegate adapters.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<TvodPricePlansItem> {
        public final Gson gson;
        /**
         * Each delegate field stays null until its accessor first runs. volatile makes a delegate
         * stored by one thread visible to other threads; if two threads race, both look it up and
         * each stores a working adapter, so only the lookup is repeated.
         */
        public volatile TypeAdapter<String> string_adapter;
        public volatile TypeAdapter<List<PaymentGroupsItem>> list_paymentgroupsitem_adapter;
        public volatile TypeAdapter<Integer> integer_adapter;
        public volatile TypeAdapter<PricePlanExtraInfo> priceplanextrainfo_adapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, TvodPricePlansItem object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("productDescLocal");
            if (object.productDescLocal() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productDescLocal());
            }
            jsonWriter.name("productNameLocal");
            if (object.productNameLocal() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productNameLocal());
            }
            jsonWriter.name("initialPrice");
            if (object.initialPrice() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.initialPrice());
            }
            jsonWriter.name("tvodPricePlanCode");
            if (object.tvodPricePlanCode() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.tvodPricePlanCode());
            }
            jsonWriter.name("updatedDate");
            if (object.updatedDate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.updatedDate());
            }
            jsonWriter.name("productNameEng");
            if (object.productNameEng() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productNameEng());
            }
            jsonWriter.name("paymentGroups");
            if (object.paymentGroups() == null) {
                jsonWriter.nullValue();
            } else {
                // The list goes through the adapter that Gson resolves for
                // List<PaymentGroupsItem>, which writes the elements as a JSON array.
                list_paymentgroupsitem_adapter().write(jsonWriter, object.paymentGroups());
            }
            jsonWriter.name("productDescEng");
            if (object.productDescEng() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productDescEng());
            }
            jsonWriter.name("productTitleLocal");
            if (object.productTitleLocal() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productTitleLocal());
            }
            jsonWriter.name("tvodPricePlanId");
            if (object.tvodPricePlanId() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.tvodPricePlanId());
            }
            jsonWriter.name("sequence");
            // sequence is a primitive int, so it needs no null check; it is boxed to Integer for
            // the delegate, e.g. 3 is written as "sequence":3.
            integer_adapter().write(jsonWriter, object.sequence());
            jsonWriter.name("createdDate");
            if (object.createdDate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.createdDate());
            }
            jsonWriter.name("productNameMKT");
            if (object.productNameMKT() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productNameMKT());
            }
            jsonWriter.name("orderPrice");
            if (object.orderPrice() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.orderPrice());
            }
            jsonWriter.name("productTitleEng");
            if (object.productTitleEng() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productTitleEng());
            }
            jsonWriter.name("planStartDate");
            if (object.planStartDate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.planStartDate());
            }
            jsonWriter.name("currencyCode");
            if (object.currencyCode() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.currencyCode());
            }
            jsonWriter.name("planEndDate");
            if (object.planEndDate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.planEndDate());
            }
            jsonWriter.name("territory");
            if (object.territory() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.territory());
            }
            jsonWriter.name("extraInfo");
            if (object.extraInfo() == null) {
                jsonWriter.nullValue();
            } else {
                // extraInfo is handed to whatever adapter the Gson resolves for
                // PricePlanExtraInfo, so its nested JSON shape is decided there.
                priceplanextrainfo_adapter().write(jsonWriter, object.extraInfo());
            }
            jsonWriter.endObject();
        }

        @Override
        public TvodPricePlansItem read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // These defaults are what a missing key produces: absent strings, the list and
            // extraInfo stay null, and an absent sequence becomes 0.
            String productDescLocal = null;
            String productNameLocal = null;
            String initialPrice = null;
            String tvodPricePlanCode = null;
            String updatedDate = null;
            String productNameEng = null;
            List<PaymentGroupsItem> paymentGroups = null;
            String productDescEng = null;
            String productTitleLocal = null;
            String tvodPricePlanId = null;
            int sequence = 0;
            String createdDate = null;
            String productNameMKT = null;
            String orderPrice = null;
            String productTitleEng = null;
            String planStartDate = null;
            String currencyCode = null;
            String planEndDate = null;
            String territory = null;
            PricePlanExtraInfo extraInfo = null;
            // Keys may arrive in any order; a repeated key overwrites the earlier value, so the
            // last occurrence wins.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null member value is consumed and skipped, which leaves the default in place.
                // Without this step, "sequence":null would reach the Integer adapter, which
                // returns null, and unboxing that null into the int would throw.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "productDescLocal": {
                        productDescLocal = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productNameLocal": {
                        productNameLocal = string_adapter().read(jsonReader);
                        break;
                    }
                    case "initialPrice": {
                        initialPrice = string_adapter().read(jsonReader);
                        break;
                    }
                    case "tvodPricePlanCode": {
                        tvodPricePlanCode = string_adapter().read(jsonReader);
                        break;
                    }
                    case "updatedDate": {
                        updatedDate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productNameEng": {
                        productNameEng = string_adapter().read(jsonReader);
                        break;
                    }
                    case "paymentGroups": {
                        paymentGroups = list_paymentgroupsitem_adapter().read(jsonReader);
                        break;
                    }
                    case "productDescEng": {
                        productDescEng = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productTitleLocal": {
                        productTitleLocal = string_adapter().read(jsonReader);
                        break;
                    }
                    case "tvodPricePlanId": {
                        tvodPricePlanId = string_adapter().read(jsonReader);
                        break;
                    }
                    case "sequence": {
                        // The Integer result is unboxed into the int; a value the Integer adapter
                        // cannot read as a number makes read throw.
                        sequence = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "createdDate": {
                        createdDate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productNameMKT": {
                        productNameMKT = string_adapter().read(jsonReader);
                        break;
                    }
                    case "orderPrice": {
                        orderPrice = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productTitleEng": {
                        productTitleEng = string_adapter().read(jsonReader);
                        break;
                    }
                    case "planStartDate": {
                        planStartDate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "currencyCode": {
                        currencyCode = string_adapter().read(jsonReader);
                        break;
                    }
                    case "planEndDate": {
                        planEndDate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "territory": {
                        territory = string_adapter().read(jsonReader);
                        break;
                    }
                    case "extraInfo": {
                        extraInfo = priceplanextrainfo_adapter().read(jsonReader);
                        break;
                    }
                    default: {
                        // Unknown keys are skipped whole, including nested objects or arrays, so
                        // extra fields in the input do not stop parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            // endObject consumes the closing brace, leaving the reader positioned after this
            // object for whoever called read.
            jsonReader.endObject();
            // The item is built from the locals in the constructor's parameter order; any property
            // that had no key keeps its null or 0 default.
            return new AutoValue_TvodPricePlansItem(productDescLocal, productNameLocal, initialPrice, tvodPricePlanCode, updatedDate, productNameEng, paymentGroups, productDescEng, productTitleLocal, tvodPricePlanId, sequence, createdDate, productNameMKT, orderPrice, productTitleEng, planStartDate, currencyCode, planEndDate, territory, extraInfo);
        }

        /**
         * Reads the field once into a local, so the null check and the return see the same value
         * even if another thread stores the field in between; Gson is asked only while the cache
         * is empty.
         */
        private TypeAdapter<String> string_adapter() {
            TypeAdapter<String> adapter = this.string_adapter;
            if (adapter == null) {
                this.string_adapter = adapter = gson.getAdapter(String.class);
            }
            return adapter;
        }

        /**
         * TypeToken.getParameterized returns a token of unknown type, so the adapter must be cast.
         * The token describes List<PaymentGroupsItem>, which matches the cast type, and the
         * annotation silences the unchecked warning the cast raises.
         */
        @SuppressWarnings("unchecked")
        private TypeAdapter<List<PaymentGroupsItem>> list_paymentgroupsitem_adapter() {
            TypeAdapter<List<PaymentGroupsItem>> adapter = this.list_paymentgroupsitem_adapter;
            if (adapter == null) {
                this.list_paymentgroupsitem_adapter = adapter = (TypeAdapter<List<PaymentGroupsItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, PaymentGroupsItem.class));
            }
            return adapter;
        }

        private TypeAdapter<Integer> integer_adapter() {
            TypeAdapter<Integer> adapter = this.integer_adapter;
            if (adapter == null) {
                this.integer_adapter = adapter = gson.getAdapter(Integer.class);
            }
            return adapter;
        }

        private TypeAdapter<PricePlanExtraInfo> priceplanextrainfo_adapter() {
            TypeAdapter<PricePlanExtraInfo> adapter = this.priceplanextrainfo_adapter;
            if (adapter == null) {
                // Whatever adapter the Gson holds for PricePlanExtraInfo is used, so a custom
                // adapter registered on that Gson takes effect here.
                this.priceplanextrainfo_adapter = adapter = gson.getAdapter(PricePlanExtraInfo.class);
            }
            return adapter;
        }
    }
}
