/*
 * Holds the fields parsed from a deep link as public mutable state. The setters write those same
 * fields, and the UUID and keyword accessors are aliases for contentValue and secondaryValue.
 */
package com.zentevia.asiaplay.commonlib.deeplink;

import java.util.List;

/**
 * A parsed deep link: the page it opens, its main value (an id, or the whole link for some pages)
 * and a secondary value (e.g. a person's name).
 */
public class DeepLinkInfo {
    /**
     * Starts as NONE, so a link that never sets a page stays at NONE.
     */
    public DeepLinkPage page = DeepLinkPage.NONE;
    public String contentValue;
    public String secondaryValue;
    public String awardName;
    public String awardYear;
    public String itemName;
    public String type;
    public List<String> filteringArgs;

    public void setDeepLinkPage(DeepLinkPage page) {
        this.page = page;
    }

    /**
     * Reads contentValue, so for pages that store the whole link there this returns the link, not
     * an id.
     */
    public String getUUID() {
        return contentValue;
    }

    public void setUUID(String uuid) {
        this.contentValue = uuid;
    }

    /**
     * The keyword and the person's name share secondaryValue, so setting one replaces the other.
     */
    public void setKeyword(String keyword) {
        this.secondaryValue = keyword;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardYear(String awardYear) {
        this.awardYear = awardYear;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFilteringArgs(List<String> filteringArgs) {
        // The caller's list is kept as is, so later changes to it show through here.
        this.filteringArgs = filteringArgs;
    }
}
