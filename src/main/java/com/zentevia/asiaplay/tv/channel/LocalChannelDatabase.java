/*
 * Keeps a list of channels and a single "continue watching" channel id in the SharedPreferences
 * returned by RecordTool.getPreferences. The channel list is stored as one Gson JSON string under
 * a fixed key. Each add reads that string, deserializes it, appends an entry and rewrites the
 * whole string, while clearChannelInfoList removes the key. ChannelInfo.equals and hashCode use
 * the channel id alone, so the list never holds two entries with the same id.
 */
package com.zentevia.asiaplay.tv.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelDatabase {
    public Context context;

    public LocalChannelDatabase(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the id was not already stored. A second call with the same id but a
     * different name leaves the stored entry as it was and returns false. The lock is this
     * instance, so the read-modify-write is serialized only among calls on the same object.
     */
    public synchronized boolean addChannelInfo(long channelId, String channelName, boolean isInternalChannel) {

        boolean result = false;
        Gson gson = new Gson();

        SharedPreferences preferences = RecordTool.getPreferences(context);

        String json = preferences.getString("KEY_CHANNEL_INFO_LIST", null);

        ChannelInfoList channelInfoList;

        // A missing key means nothing has been stored yet, so an empty list is used instead of
        // parsing.
        if (json == null) {
            channelInfoList = new ChannelInfoList();
        }else {
            channelInfoList = gson.fromJson(json,ChannelInfoList.class);
        }

        ChannelInfo channelInfo = new ChannelInfo(channelId,channelName,isInternalChannel);

        if (!channelInfoList.channels.contains(channelInfo)) {
            channelInfoList.channels.add(channelInfo);
            json = gson.toJson(channelInfoList);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            preferences.edit().putString("KEY_CHANNEL_INFO_LIST", json).apply();
            result = true;
        }

        return result;
    }

    public synchronized void clearChannelInfoList() {
        SharedPreferences preferences = RecordTool.getPreferences(context);
        preferences.edit().remove("KEY_CHANNEL_INFO_LIST").apply();
    }

    /**
     * Each call deserializes a new list, so changing the returned list does not change what is
     * stored. With no stored value it returns an empty list.
     */
    public List<ChannelInfo> getChannelInfoList() {
        Gson gson = new Gson();
        SharedPreferences preferences = RecordTool.getPreferences(context);
        String json = preferences.getString("KEY_CHANNEL_INFO_LIST", null);

        ChannelInfoList channelInfoList;
        if (json == null) {
            channelInfoList = new ChannelInfoList();
        }else {
            channelInfoList = gson.fromJson(json,ChannelInfoList.class);
        }
        return channelInfoList.channels;
    }

    public synchronized void setContinueWatchingItem(long channelId) {
        if (context != null) {
            SharedPreferences preferences = RecordTool.getPreferences(context);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putLong("KEY_CONTINUE_WATCHING_ITEM", channelId).apply();
                }
            }
        }
    }

    public synchronized long getContinueWatchingItem() {
        if (context != null) {
            SharedPreferences preferences = RecordTool.getPreferences(context);
            if (preferences != null) {
                // -1 means no item has been saved yet. The same value comes back when context or
                // preferences are null.
                return preferences.getLong("KEY_CONTINUE_WATCHING_ITEM", -1l);
            }
        }
        return -1l;
    }

    public static class ChannelInfoList {
        public List<ChannelInfo> channels = new ArrayList<>();
    }

    public static class ChannelInfo{
        public long channelId;
        public String name;

        public ChannelInfo(long channelId, String name, boolean isInternalChannel) {
            this.channelId = channelId;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || ChannelInfo.class != o.getClass())
                return false;
            // Only channelId is compared, so two entries with different names but the same id are
            // equal.
            return this.channelId == ((ChannelInfo)o).channelId;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, matching
            // equals; the shift binds before ^. For id 0x100000002 the result is 1 ^ 2 = 3.
            return (int)(this.channelId ^ this.channelId >>> 32);
        }
    }
}
