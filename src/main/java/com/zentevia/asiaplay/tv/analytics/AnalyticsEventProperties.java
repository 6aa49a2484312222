/*
 * Collects analytics event properties through a fluent Builder. Each setter records its argument
 * in a field and also puts it into a VariousValueTypeMap under a fixed snake_case key paired with
 * a type token, so the map holds only values that were actually set. build passes the builder to
 * the constructor, which takes the builder's map as its own properties. The nested Translator lets
 * a tracker turn a built instance into whatever bundle type it needs.
 */
package com.zentevia.asiaplay.tv.analytics;

import com.zentevia.asiaplay.tv.widget.VariousValueTypeMap;

public class AnalyticsEventProperties {

    /**
     * Keeps this initial empty map only when the constructor gets a null builder; otherwise the
     * constructor replaces it with the builder's map.
     */
    public VariousValueTypeMap properties = new VariousValueTypeMap();

    /**
     * Assigning one of the public fields directly does not touch properties; only the setters
     * write to the map, so a value that was never set is absent from the map rather than stored as
     * 0 or null.
     */
    public static class Builder {
        /**
         * location, pageName, orderCurrency and extra have no setter, so on a built instance they
         * keep their defaults and never reach the map.
         */
        public String adList = null;
        public String actionName = null;
        /**
         * Zero is also the unset default, so the field alone cannot tell an explicit
         * setCheckoutStep(0) from no call; the map can, because only the setter adds the
         * checkout_step key.
         */
        public int checkoutStep = 0;
        public String checkoutOption = null;
        public String screenName = null;
        public String pageType = null;
        public String currency = null;
        public String curation1 = null;
        public String curation2 = null;
        public String errorMessage = null;
        public String genre = null;
        public String itemId = null;
        public String itemName = null;
        public String itemVariant = null;
        public String itemCategory = null;
        public String list = null;
        public String listType = null;
        public String location = null;
        public String method = null;
        public String orderId = null;
        public String paymentChannelCode = null;
        public double price = 0;
        public String scenarioId = null;
        public String searchTerm = null;
        public int seqNumber = 0;
        public String pageName = null;
        public String orderCurrency = null;
        public long success = 0;
        public String tab = null;
        public String extra = null;
        public String watchButton = null;
        public int yesNo = 0;
        public double value = 0;
        public String ctaDescription = null;

        /**
         * Receives one entry per setter call; this same map object is later handed to every
         * AnalyticsEventProperties built from this builder.
         */
        public VariousValueTypeMap properties = new VariousValueTypeMap();

        /**
         * Each getter is static and reads the builder passed as its argument instead of this.
         */
        public static double getValue(Builder builder) {
            return builder.value;
        }

        public static String getCtaDescription(Builder builder) {
            return builder.ctaDescription;
        }

        public static VariousValueTypeMap getProperties(Builder builder) {
            return builder.properties;
        }

        public static String getScreenName(Builder builder) {
            return builder.screenName;
        }

        public static String getPageType(Builder builder) {
            return builder.pageType;
        }

        public static String getCurrency(Builder builder) {
            return builder.currency;
        }

        public static String getCuration1(Builder builder) {
            return builder.curation1;
        }

        public static String getCuration2(Builder builder) {
            return builder.curation2;
        }

        public static String getErrorMessage(Builder builder) {
            return builder.errorMessage;
        }

        public static String getAdList(Builder builder) {
            return builder.adList;
        }

        public static String getActionName(Builder builder) {
            return builder.actionName;
        }

        public static String getGenre(Builder builder) {
            return builder.genre;
        }

        public static String getItemId(Builder builder) {
            return builder.itemId;
        }

        public static String getItemName(Builder builder) {
            return builder.itemName;
        }

        public static String getItemVariant(Builder builder) {
            return builder.itemVariant;
        }

        public static String getItemCategory(Builder builder) {
            return builder.itemCategory;
        }

        public static String getList(Builder builder) {
            return builder.list;
        }

        public static String getListType(Builder builder) {
            return builder.listType;
        }

        public static String getLocation(Builder builder) {
            return builder.location;
        }

        public static String getMethod(Builder builder) {
            return builder.method;
        }

        public static String getOrderId(Builder builder) {
            return builder.orderId;
        }

        public static int getCheckoutStep(Builder builder) {
            return builder.checkoutStep;
        }

        public static String getPaymentChannelCode(Builder builder) {
            return builder.paymentChannelCode;
        }

        public static double getPrice(Builder builder) {
            return builder.price;
        }

        public static String getScenarioId(Builder builder) {
            return builder.scenarioId;
        }

        public static String getSearchTerm(Builder builder) {
            return builder.searchTerm;
        }

        public static int getSeqNumber(Builder builder) {
            return builder.seqNumber;
        }

        public static String getPageName(Builder builder) {
            return builder.pageName;
        }

        public static String getOrderCurrency(Builder builder) {
            return builder.orderCurrency;
        }

        public static long getSuccess(Builder builder) {
            return builder.success;
        }

        public static String getTab(Builder builder) {
            return builder.tab;
        }

        public static String getExtraValue(Builder builder) {
            return builder.extra;
        }

        public static String getCheckoutOption(Builder builder) {
            return builder.checkoutOption;
        }

        public static String getWatchButton(Builder builder) {
            return builder.watchButton;
        }

        public static int getYesNo(Builder builder) {
            return builder.yesNo;
        }

        /**
         * Every setter below follows the same pattern: store the field, put the value into
         * properties under its key, and return this so that calls chain, for example new
         * Builder().setItemId("42").setPrice(1.5).build().
         */
        public Builder setAdList(String adList) {
            this.adList = adList;
            properties.put(VariousValueTypeMap.createKey("adlist", String.class), adList);
            return this;
        }

        public Builder setCheckoutOption(String checkoutOption) {
            this.checkoutOption = checkoutOption;
            properties.put(VariousValueTypeMap.createKey("checkout_option", String.class), checkoutOption);
            return this;
        }

        /**
         * The int argument is autoboxed to Integer when put, matching the Integer.class key;
         * setSeqNumber and setYesNo do the same.
         */
        public Builder setCheckoutStep(int checkoutStep) {
            this.checkoutStep = checkoutStep;
            properties.put(VariousValueTypeMap.createKey("checkout_step", Integer.class), checkoutStep);
            return this;
        }

        public Builder setCtaDescription(String ctaDescription) {
            this.ctaDescription = ctaDescription;
            properties.put(VariousValueTypeMap.createKey("cta_description", String.class), ctaDescription);
            return this;
        }

        public Builder setCuration1(String curation1) {
            this.curation1 = curation1;
            properties.put(VariousValueTypeMap.createKey("curation_1", String.class), curation1);
            return this;
        }

        public Builder setCuration2(String curation2) {
            properties.put(VariousValueTypeMap.createKey("curation_2", String.class), curation2);
            return this;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            properties.put(VariousValueTypeMap.createKey("currency", String.class), currency);
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            properties.put(VariousValueTypeMap.createKey("error_message", String.class), errorMessage);
            return this;
        }

        public Builder setGenre(String genre) {
            this.genre = genre;
            properties.put(VariousValueTypeMap.createKey("genre", String.class), genre);
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            properties.put(VariousValueTypeMap.createKey("item_id", String.class), itemId);
            return this;
        }

        public Builder setItemName(String itemName) {
            this.itemName = itemName;
            properties.put(VariousValueTypeMap.createKey("item_name", String.class), itemName);
            return this;
        }

        public Builder setItemVariant(String itemVariant) {
            this.itemVariant = itemVariant;
            properties.put(VariousValueTypeMap.createKey("item_variant", String.class), itemVariant);
            return this;
        }

        public Builder setItemCategory(String itemCategory) {
            this.itemCategory = itemCategory;
            properties.put(VariousValueTypeMap.createKey("item_category", String.class), itemCategory);
            return this;
        }

        public Builder setList(String list) {
            this.list = list;
            properties.put(VariousValueTypeMap.createKey("list", String.class), list);
            return this;
        }

        public Builder setListType(String listType) {
            this.listType = listType;
            properties.put(VariousValueTypeMap.createKey("list_type", String.class), listType);
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            properties.put(VariousValueTypeMap.createKey("method", String.class), method);
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            properties.put(VariousValueTypeMap.createKey("order_id", String.class), orderId);
            return this;
        }

        public Builder setPaymentChannelCode(String paymentChannelCode) {
            this.paymentChannelCode = paymentChannelCode;
            properties.put(VariousValueTypeMap.createKey("payment_channel_code", String.class), paymentChannelCode);
            return this;
        }

        /**
         * The double is boxed to Double to match the Double.class key, as setValue also does.
         */
        public Builder setPrice(double price) {
            this.price = price;
            properties.put(VariousValueTypeMap.createKey("price", Double.class), price);
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            properties.put(VariousValueTypeMap.createKey("scenario_id", String.class), scenarioId);
            return this;
        }

        public Builder setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            properties.put(VariousValueTypeMap.createKey("search_term", String.class), searchTerm);
            return this;
        }

        public Builder setSeqNumber(int seqNumber) {
            this.seqNumber = seqNumber;
            properties.put(VariousValueTypeMap.createKey("seq_number", Integer.class), seqNumber);
            return this;
        }

        /**
         * success is a long and is stored as Long, not Integer, so readers of the map must use the
         * Long type for this key.
         */
        public Builder setSuccess(long success) {
            this.success = success;
            properties.put(VariousValueTypeMap.createKey("success", Long.class), success);
            return this;
        }

        public Builder setTab(String tab) {
            this.tab = tab;
            properties.put(VariousValueTypeMap.createKey("tab", String.class), tab);
            return this;
        }

        public Builder setValue(double value) {
            this.value = value;
            properties.put(VariousValueTypeMap.createKey("value", Double.class), value);
            return this;
        }

        /**
         * The map key is watch_btn, not the field name.
         */
        public Builder setWatchButton(String watchButton) {
            this.watchButton = watchButton;
            properties.put(VariousValueTypeMap.createKey("watch_btn", String.class), watchButton);
            return this;
        }

        /**
         * The value is stored in the actionName field but keyed as action in the map.
         */
        public Builder setAction(String actionName) {
            this.actionName = actionName;
            properties.put(VariousValueTypeMap.createKey("action", String.class), actionName);
            return this;
        }

        /**
         * Both title setters delegate to setItemName, so they write the same item_name key and
         * field, and the last of these calls decides the field's value.
         */
        public Builder setTitle(String title) {
            return setItemName(title);
        }

        public Builder setProgramTitle(String title) {
            return setItemName(title);
        }

        /**
         * Delegates to setItemId, so it shares the item_id key and field with it.
         */
        public Builder setProgramId(String programId) {
            return setItemId(programId);
        }

        /**
         * This setter and the four after it have no backing field, so their values exist only in
         * properties and no static getter can read them.
         */
        public Builder setVideoType(String videoType) {
            properties.put(VariousValueTypeMap.createKey("video_type", String.class), videoType);
            return this;
        }

        public Builder setPreviewType(String previewType) {
            properties.put(VariousValueTypeMap.createKey("preview_type", String.class), previewType);
            return this;
        }

        public Builder setPricePlanBehaviorType(String behaviorType) {
            properties.put(VariousValueTypeMap.createKey("price_plan_behavior_type", String.class), behaviorType);
            return this;
        }

        public Builder setSubGenreId(String subGenreId) {
            properties.put(VariousValueTypeMap.createKey("sub_genre_id", String.class), subGenreId);
            return this;
        }

        public Builder setSubGenreName(String subGenreName) {
            properties.put(VariousValueTypeMap.createKey("sub_genre_name", String.class), subGenreName);
            return this;
        }

        public Builder setYesNo(int yesNo) {
            this.yesNo = yesNo;
            properties.put(VariousValueTypeMap.createKey("yes_no", Integer.class), yesNo);
            return this;
        }

        /**
         * Each call creates a new instance, but every instance built from one builder holds the
         * same map object.
         */
        public AnalyticsEventProperties build() {
            return new AnalyticsEventProperties(this);
        }
    }

    /**
     * A null builder is accepted and leaves properties as the empty map from the field
     * initializer.
     */
    public AnalyticsEventProperties(final Builder builder) {
        if (builder == null) {
            return;
        }

        Builder.getAdList(builder);
        Builder.getActionName(builder);
        Builder.getCheckoutStep(builder);
        Builder.getCheckoutOption(builder);
        Builder.getScreenName(builder);
        Builder.getPageType(builder);
        Builder.getCurrency(builder);
        Builder.getCuration1(builder);
        Builder.getCuration1(builder);
        Builder.getCuration2(builder);
        Builder.getErrorMessage(builder);
        Builder.getGenre(builder);
        Builder.getItemId(builder);
        Builder.getItemName(builder);
        Builder.getItemVariant(builder);
        Builder.getItemCategory(builder);
        Builder.getList(builder);
        Builder.getListType(builder);
        Builder.getLocation(builder);
        Builder.getMethod(builder);
        Builder.getOrderId(builder);
        Builder.getPaymentChannelCode(builder);
        Builder.getPrice(builder);
        Builder.getScenarioId(builder);
        Builder.getSearchTerm(builder);
        Builder.getSeqNumber(builder);
        Builder.getPageName(builder);
        Builder.getOrderCurrency(builder);
        Builder.getSuccess(builder);
        Builder.getTab(builder);
        Builder.getExtraValue(builder);
        Builder.getWatchButton(builder);
        Builder.getYesNo(builder);
        Builder.getValue(builder);
        Builder.getCtaDescription(builder);

        // The map is taken by reference, not copied, so setter calls made on the builder after
        // build also show up in this instance's properties.
        this.properties = Builder.getProperties(builder);
    }

    /**
     * Subclasses turn the properties of a built instance into a bundle object of their own type.
     */
    public abstract static class Translator {
        /**
         * The compiler infers T from the call site, so it cannot check that an implementation's
         * result really is that type; a mismatch only fails at run time when the result is used.
         */
        public abstract <T> T toBundle(AnalyticsEventProperties eventProperties);
    }
}
