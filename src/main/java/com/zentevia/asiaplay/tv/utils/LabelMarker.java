/*
 * Fetches a video's labels through API.getVideoLabels and reports them to a LabelCallback as two
 * groups of booleans, the visibility flags first and the markers second. Success and failure both
 * end in notifyLabels. A failed response, or one with no data, is passed on as an empty list, so
 * the callback gets both calls with every flag false.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;

import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.VideoLabel;

import java.util.ArrayList;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Reads a video's labels and tells which marks and restrictions apply to it. A failed read
 * reports no label at all.
 */
public class LabelMarker {

    public interface LabelCallback {
        void onVisibilityChanged(String videoId, boolean showKidsMark, boolean isRestricted, boolean isBlocked);

        void onMarkersUpdated(String videoId, boolean isNew, boolean isBestValue, boolean isTvodOnly, boolean isLivestream);
    }

    public final Context context;

    public LabelMarker(Context context) {
        this.context = context;
    }

    public void loadLabels(final String videoId, final LabelCallback callback) {
        API.getVideoLabels(context, videoId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) {
                // A response without a "data" array gives an empty list instead of being parsed.
                ArrayList<VideoLabel> labels = response != null && response.optJSONArray("data") != null
                        ? VideoLabel.getLabelArrayList(response) : new ArrayList<VideoLabel>();
                notifyLabels(videoId, labels, callback);
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) {
                notifyLabels(videoId, new ArrayList<VideoLabel>(), callback);
            }
        });
    }

    public static void notifyLabels(String videoId, ArrayList<VideoLabel> labels, LabelCallback callback) {
        // Without a callback, the fetched labels are dropped.
        if (callback == null) {
            return;
        }
        // onVisibilityChanged is called before onMarkersUpdated, and each flag scans the whole
        // list on its own.
        callback.onVisibilityChanged(videoId, hasLabel(labels, "Kids"), hasLabel(labels, "Restricted"), hasLabel(labels, "Blocked"));
        callback.onMarkersUpdated(videoId, hasLabel(labels, "New"), hasLabel(labels, "BestValue"), hasLabel(labels, "TvodOnly"), hasLabel(labels, "Livestream"));
    }

    public static boolean hasLabel(ArrayList<VideoLabel> labels, String labelType) {
        for (VideoLabel label : labels) {
            // The constant is the receiver of equalsIgnoreCase, so a label with a null type simply
            // does not match.
            if (labelType.equalsIgnoreCase(label.labelType)) {
                return true;
            }
        }
        return false;
    }
}
