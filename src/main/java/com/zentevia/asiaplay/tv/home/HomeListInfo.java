/*
 * Holds the descriptive settings of one home row, copied from a mutable Builder whose setters
 * chain and whose build creates the instance. Strings default to empty, showAll to false and limit
 * to -1, both in the field initialisers here and in the Builder constructor, so a value is null
 * only if a setter was given null. The item list is this instance's own ArrayList, filled by
 * addAll from the builder's list, so later builder changes do not reach a built instance; the
 * strings inside are shared.
 */
package com.zentevia.asiaplay.tv.home;

import java.util.ArrayList;
import java.util.List;

public class HomeListInfo {
    public String sectionId = "";
    public String title = "";
    public String subTitle = "";
    public String tag = "";
    public boolean showAll = false;
    public String actionUrl = "";

    public ArrayList<String> items = new ArrayList<>();
    /**
     * Stays -1 unless setLimit was called on the builder before build.
     */
    public int limit = -1;

    /**
     * A null builder leaves every field at its default rather than failing.
     */
    public HomeListInfo (Builder builder) {
        if (builder == null) return;

        this.title = Builder.getTitle(builder);
        this.subTitle = Builder.getSubTitle(builder);
        this.sectionId = Builder.getSectionId(builder);
        this.tag = Builder.getTag(builder);
        String footer = Builder.getFooter(builder);
        String badge = Builder.getBadge(builder);
        String description = Builder.getDescription(builder);
        this.showAll = Builder.isShowAll(builder);
        this.actionUrl = Builder.getActionUrl(builder);
        this.items.addAll(builder.items);
        this.limit = Builder.getLimit(builder);
    }

    /**
     * Fields are public, so values can be set directly as well as through the chaining setters;
     * the constructor reads them through the static getters, which take the builder as an
     * argument.
     */
    public static class Builder {
        public String title;
        public String subTitle;
        public String sectionId;
        public String tag;
        public String footer;
        public String badge;
        public String description;
        public boolean showAll;
        public String actionUrl;
        public ArrayList<String> items;
        public int limit;

        public Builder() {
            title = "";
            subTitle = "";
            sectionId = "";
            tag = "";
            footer = "";
            badge = "";
            description = "";
            showAll = false;
            actionUrl = "";
            items = new ArrayList<>();
            limit = -1;
        }

        public static boolean isShowAll(Builder builder) {
            return builder.showAll;
        }

        public static String getSectionId(Builder builder) {
            return builder.sectionId;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getSubTitle(Builder builder) {
            return builder.subTitle;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getFooter(Builder builder) {
            return builder.footer;
        }

        public static String getBadge(Builder builder) {
            return builder.badge;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getActionUrl(Builder builder) {
            return builder.actionUrl;
        }

        public static int getLimit(Builder builder) {
            return builder.limit;
        }

        public Builder setSectionId(String sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setBadge(String badge) {
            this.badge = badge;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setShowAll(boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Appends rather than replaces: calls with lists of 2 and 3 strings leave 5 in the
         * builder; a null list makes ArrayList.addAll throw.
         */
        public Builder addItems(List<String> items) {
            this.items.addAll(items);
            return this;
        }

        /**
         * Each call makes a new instance with its own copy of the item list, so one builder can
         * produce several independent infos.
         */
        public HomeListInfo build() {
            return new HomeListInfo(this);
        }
    }



}
