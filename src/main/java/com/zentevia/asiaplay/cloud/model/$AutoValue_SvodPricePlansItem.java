/*
 * Holds the constructor that passes a svod price plan's thirty-four values up the class chain, and
 * the Gson TypeAdapter that writes and reads SvodPricePlansItem as one JSON object. write emits
 * each property under a fixed key through a nested adapter. read walks the object key by key,
 * keeps defaults for missing or null keys, skips unknown keys and then builds an
 * AutoValue_SvodPricePlansItem. Both directions fetch their String, Boolean, Integer, List and
 * PricePlanExtraInfo adapters from the Gson instance on first use and keep them in volatile fields
 * for reuse.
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

public abstract class $AutoValue_SvodPricePlansItem extends $$AutoValue_SvodPricePlansItem {

    /**
     * Takes all 34 values by position; the super call and the construction in read use this same
     * order, and because neighbouring parameters share types (many Strings, several ints),
     * swapping two would still compile and silently mix up fields.
     */
    public $AutoValue_SvodPricePlansItem(
            String svodPricePlanCode,
            String renewPrice,
            String productNameLocal,
            boolean preGenRenewPending,
            String updatedDate,
            String productNameEng,
            List<PaymentGroupsItem> paymentGroups,
            String productDescEng,
            String productTitleLocal,
            int freeDuration,
            String tvodDiscountRate,
            int renewDuration,
            String planEndDate,
            String monthFee,
            String channelId,
            int initialDuration,
            String productDescLocal,
            int months,
            String tvodDiscountAmount,
            String initialPrice,
            int giftTicket,
            int sequence,
            String createdDate,
            String productNameMKT,
            String productTitleEng,
            String planStartDate,
            String currencyCode,
            String ticketId,
            String territory,
            PricePlanExtraInfo extraInfo,
            String svodPricePlanId,
            boolean overlapped,
            boolean autorenewPromotion,
            boolean autorenewPromotionZero) {
        // Hands everything to $$AutoValue_SvodPricePlansItem unchanged; this class adds no state
        // of its own.
        super(svodPricePlanCode, renewPrice, productNameLocal, preGenRenewPending, updatedDate, productNameEng, paymentGroups, productDescEng, productTitleLocal, freeDuration, tvodDiscountRate, renewDuration, planEndDate, monthFee, channelId, initialDuration, productDescLocal, months, tvodDiscountAmount, initialPrice, giftTicket, sequence, createdDate, productNameMKT, productTitleEng, planStartDate, currencyCode, ticketId, territory, extraInfo, svodPricePlanId, overlapped, autorenewPromotion, autorenewPromotionZero);
    }

    /**
     * Each adapter instance is tied to one Gson instance, whose registered adapters decide how the
     * nested strings, numbers, lists and extraInfo are read and written.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<SvodPricePlansItem> {
        /**
         * Used only to look up nested adapters the first time each is needed.
         */
        public final Gson gson;
        /**
         * Each cache stays null until its getter first runs; volatile makes a value stored by one
         * thread visible to other threads that use the same adapter.
         */
        public volatile TypeAdapter<String> string_adapter;
        public volatile TypeAdapter<Boolean> boolean_adapter;
        public volatile TypeAdapter<List<PaymentGroupsItem>> list_paymentgroupsitem_adapter;
        public volatile TypeAdapter<Integer> integer_adapter;
        public volatile TypeAdapter<PricePlanExtraInfo> priceplanextrainfo_adapter;

        /**
         * Builds no nested adapters up front, so nothing is looked up until the first write or
         * read.
         */
        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, SvodPricePlansItem object) throws IOException {
            // A null item becomes a bare JSON null rather than an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in constructor order; read accepts them in any order, so this order
            // only shapes the output text.
            jsonWriter.beginObject();
            jsonWriter.name("svodPricePlanCode");
            // For a null String, JsonWriter.nullValue drops both the pending key and the null when
            // the writer's serializeNulls is off, as in a default Gson; with serializeNulls on,
            // "svodPricePlanCode": null is written. The same check guards every object-typed
            // property below.
            if (object.svodPricePlanCode() == null) {
                jsonWriter.nullValue();
            } else {
                // string_adapter() is called per property, and after the first call it only
                // returns the cached adapter.
                string_adapter().write(jsonWriter, object.svodPricePlanCode());
            }
            jsonWriter.name("renewPrice");
            if (object.renewPrice() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.renewPrice());
            }
            jsonWriter.name("productNameLocal");
            if (object.productNameLocal() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productNameLocal());
            }
            jsonWriter.name("preGenRenewPending");
            // Primitive properties need no null check: the boolean is boxed for the Boolean
            // adapter and is always written as true or false.
            boolean_adapter().write(jsonWriter, object.preGenRenewPending());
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
            // The list goes through the List<PaymentGroupsItem> adapter, which writes each element
            // with the adapter Gson holds for PaymentGroupsItem.
            if (object.paymentGroups() == null) {
                jsonWriter.nullValue();
            } else {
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
            jsonWriter.name("freeDuration");
            // Ints are boxed and always written as JSON numbers, so a default of 0 still appears
            // as "freeDuration": 0.
            integer_adapter().write(jsonWriter, object.freeDuration());
            jsonWriter.name("tvodDiscountRate");
            if (object.tvodDiscountRate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.tvodDiscountRate());
            }
            jsonWriter.name("renewDuration");
            integer_adapter().write(jsonWriter, object.renewDuration());
            jsonWriter.name("planEndDate");
            if (object.planEndDate() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.planEndDate());
            }
            // monthFee and the other prices are Strings, so they are written as JSON strings, for
            // example "299" rather than 299.
            jsonWriter.name("monthFee");
            if (object.monthFee() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.monthFee());
            }
            jsonWriter.name("channelId");
            if (object.channelId() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.channelId());
            }
            jsonWriter.name("initialDuration");
            integer_adapter().write(jsonWriter, object.initialDuration());
            jsonWriter.name("productDescLocal");
            if (object.productDescLocal() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.productDescLocal());
            }
            jsonWriter.name("months");
            integer_adapter().write(jsonWriter, object.months());
            jsonWriter.name("tvodDiscountAmount");
            if (object.tvodDiscountAmount() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.tvodDiscountAmount());
            }
            jsonWriter.name("initialPrice");
            if (object.initialPrice() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.initialPrice());
            }
            jsonWriter.name("giftTicket");
            // giftTicket and sequence are written even when 0, like every other int property.
            integer_adapter().write(jsonWriter, object.giftTicket());
            jsonWriter.name("sequence");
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
            jsonWriter.name("ticketId");
            if (object.ticketId() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.ticketId());
            }
            jsonWriter.name("territory");
            if (object.territory() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.territory());
            }
            jsonWriter.name("extraInfo");
            // extraInfo is written by whatever adapter Gson returns for PricePlanExtraInfo.
            if (object.extraInfo() == null) {
                jsonWriter.nullValue();
            } else {
                priceplanextrainfo_adapter().write(jsonWriter, object.extraInfo());
            }
            jsonWriter.name("svodPricePlanId");
            if (object.svodPricePlanId() == null) {
                jsonWriter.nullValue();
            } else {
                string_adapter().write(jsonWriter, object.svodPricePlanId());
            }
            jsonWriter.name("overlapped");
            // The three trailing booleans are always written, false included.
            boolean_adapter().write(jsonWriter, object.overlapped());
            jsonWriter.name("autorenewPromotion");
            boolean_adapter().write(jsonWriter, object.autorenewPromotion());
            jsonWriter.name("autorenewPromotionZero");
            boolean_adapter().write(jsonWriter, object.autorenewPromotionZero());
            jsonWriter.endObject();
        }

        @Override
        public SvodPricePlansItem read(JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and gives a null item; without nextNull the reader would
            // stay on the null token and beginObject would throw.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Any other token here, such as an array, makes beginObject throw an
            // IllegalStateException.
            jsonReader.beginObject();
            // Each local starts at the value that a missing key should produce: null for objects,
            // false for booleans and 0 for ints.
            String svodPricePlanCode = null;
            String renewPrice = null;
            String productNameLocal = null;
            boolean preGenRenewPending = false;
            String updatedDate = null;
            String productNameEng = null;
            List<PaymentGroupsItem> paymentGroups = null;
            String productDescEng = null;
            String productTitleLocal = null;
            int freeDuration = 0;
            String tvodDiscountRate = null;
            int renewDuration = 0;
            String planEndDate = null;
            String monthFee = null;
            String channelId = null;
            int initialDuration = 0;
            String productDescLocal = null;
            int months = 0;
            String tvodDiscountAmount = null;
            String initialPrice = null;
            int giftTicket = 0;
            int sequence = 0;
            String createdDate = null;
            String productNameMKT = null;
            String productTitleEng = null;
            String planStartDate = null;
            String currencyCode = null;
            String ticketId = null;
            String territory = null;
            PricePlanExtraInfo extraInfo = null;
            String svodPricePlanId = null;
            boolean overlapped = false;
            boolean autorenewPromotion = false;
            boolean autorenewPromotionZero = false;
            // Reads key-value pairs until the object ends; if a key appears twice, the later value
            // overwrites the earlier one.
            while (jsonReader.hasNext()) {
                // nextName must come before peek, so that peek then looks at the value that
                // belongs to this key.
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped, so the local keeps its default; this
                // matters for the ints and booleans, because the Integer or Boolean adapter would
                // return null and unboxing it would throw a NullPointerException. For example,
                // {"months": null} gives months 0.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Key matching is exact and case-sensitive, so "MonthFee" falls to default and is
                // skipped.
                switch (_name) {
                    case "svodPricePlanCode": {
                        svodPricePlanCode = string_adapter().read(jsonReader);
                        break;
                    }
                    case "renewPrice": {
                        renewPrice = string_adapter().read(jsonReader);
                        break;
                    }
                    case "productNameLocal": {
                        productNameLocal = string_adapter().read(jsonReader);
                        break;
                    }
                    case "preGenRenewPending": {
                        // The Boolean result is unboxed here; a null never reaches this point
                        // because of the check above.
                        preGenRenewPending = boolean_adapter().read(jsonReader);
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
                        // Reads the whole array into a List<PaymentGroupsItem>, element by
                        // element.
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
                    case "freeDuration": {
                        // A non-null value must parse as an int; Gson's Integer adapter throws a
                        // JsonSyntaxException for a value such as 1.5.
                        freeDuration = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "tvodDiscountRate": {
                        tvodDiscountRate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "renewDuration": {
                        renewDuration = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "planEndDate": {
                        planEndDate = string_adapter().read(jsonReader);
                        break;
                    }
                    case "monthFee": {
                        // Gson's String adapter also accepts a JSON number, so "monthFee": 299 is
                        // read as the String "299".
                        monthFee = string_adapter().read(jsonReader);
                        break;
                    }
                    case "channelId": {
                        channelId = string_adapter().read(jsonReader);
                        break;
                    }
                    case "initialDuration": {
                        initialDuration = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "productDescLocal": {
                        productDescLocal = string_adapter().read(jsonReader);
                        break;
                    }
                    case "months": {
                        // months is read like the other ints, and a missing key leaves it at 0.
                        months = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "tvodDiscountAmount": {
                        tvodDiscountAmount = string_adapter().read(jsonReader);
                        break;
                    }
                    case "initialPrice": {
                        initialPrice = string_adapter().read(jsonReader);
                        break;
                    }
                    case "giftTicket": {
                        giftTicket = integer_adapter().read(jsonReader);
                        break;
                    }
                    case "sequence": {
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
                    case "ticketId": {
                        ticketId = string_adapter().read(jsonReader);
                        break;
                    }
                    case "territory": {
                        territory = string_adapter().read(jsonReader);
                        break;
                    }
                    case "extraInfo": {
                        // Read with the Gson adapter for PricePlanExtraInfo; its null case is
                        // already handled by the check above.
                        extraInfo = priceplanextrainfo_adapter().read(jsonReader);
                        break;
                    }
                    case "svodPricePlanId": {
                        svodPricePlanId = string_adapter().read(jsonReader);
                        break;
                    }
                    case "overlapped": {
                        overlapped = boolean_adapter().read(jsonReader);
                        break;
                    }
                    case "autorenewPromotion": {
                        autorenewPromotion = boolean_adapter().read(jsonReader);
                        break;
                    }
                    case "autorenewPromotionZero": {
                        autorenewPromotionZero = boolean_adapter().read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped along with their whole value, so extra keys in the
                    // reply are ignored instead of failing the read.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Pairs with beginObject and requires the reader to be at the end of the object.
            jsonReader.endObject();
            // Builds the item with the same argument order as the constructor above; keys that
            // never appeared keep their defaults.
            return new AutoValue_SvodPricePlansItem(svodPricePlanCode, renewPrice, productNameLocal, preGenRenewPending, updatedDate, productNameEng, paymentGroups, productDescEng, productTitleLocal, freeDuration, tvodDiscountRate, renewDuration, planEndDate, monthFee, channelId, initialDuration, productDescLocal, months, tvodDiscountAmount, initialPrice, giftTicket, sequence, createdDate, productNameMKT, productTitleEng, planStartDate, currencyCode, ticketId, territory, extraInfo, svodPricePlanId, overlapped, autorenewPromotion, autorenewPromotionZero);
        }

        /**
         * Reads the field once into a local so that the check and the return use the same value;
         * if it is null, asks Gson and stores the result. Two threads that arrive at once may each
         * call gson.getAdapter and store what it returns.
         */
        private TypeAdapter<String> string_adapter() {
            TypeAdapter<String> adapter = this.string_adapter;
            if (adapter == null) {
                this.string_adapter = adapter = gson.getAdapter(String.class);
            }
            return adapter;
        }

        /**
         * Same lazy pattern as string_adapter, for Boolean.
         */
        private TypeAdapter<Boolean> boolean_adapter() {
            TypeAdapter<Boolean> adapter = this.boolean_adapter;
            if (adapter == null) {
                this.boolean_adapter = adapter = gson.getAdapter(Boolean.class);
            }
            return adapter;
        }

        @SuppressWarnings("unchecked")
        private TypeAdapter<List<PaymentGroupsItem>> list_paymentgroupsitem_adapter() {
            TypeAdapter<List<PaymentGroupsItem>> adapter = this.list_paymentgroupsitem_adapter;
            if (adapter == null) {
                // TypeToken.getParameterized builds the List<PaymentGroupsItem> type because a
                // class literal cannot carry the element type; getAdapter then returns a
                // TypeAdapter with a wildcard type, hence the unchecked cast.
                this.list_paymentgroupsitem_adapter = adapter = (TypeAdapter<List<PaymentGroupsItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, PaymentGroupsItem.class));
            }
            return adapter;
        }

        /**
         * Same lazy pattern for Integer; the int properties are boxed and unboxed through it.
         */
        private TypeAdapter<Integer> integer_adapter() {
            TypeAdapter<Integer> adapter = this.integer_adapter;
            if (adapter == null) {
                this.integer_adapter = adapter = gson.getAdapter(Integer.class);
            }
            return adapter;
        }

        /**
         * Same lazy pattern for PricePlanExtraInfo, using whatever adapter Gson has for that type.
         */
        private TypeAdapter<PricePlanExtraInfo> priceplanextrainfo_adapter() {
            TypeAdapter<PricePlanExtraInfo> adapter = this.priceplanextrainfo_adapter;
            if (adapter == null) {
                this.priceplanextrainfo_adapter = adapter = gson.getAdapter(PricePlanExtraInfo.class);
            }
            return adapter;
        }
    }
}
