/*
 * Keeps rating messages keyed by rating status, parsed from the server's rating-message response
 * into the static ratingMessages map and the afterWatchNowBlock flag.
 * fetchRatingMessagesWithCallback requests the data asynchronously. On success,
 * handleRatingResponse parses it and saves the map with Hawk under KEY_CONTENT_RATING_MESSAGE. The
 * getters look in the in-memory map first and fall back to the Hawk copy, so values saved earlier
 * stay readable before a fresh download; a status missing from both gives null or 0.
 * showRatingDialog turns a status into a MessageDialog with fallback text.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.GenericApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleResponseBodyToJsonObjectCallback;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ContentRatingHelper {
    public final static String TAG = "ContentRatingHelper";
    /**
     * Null until the first parse. Each parse replaces it wholesale, keyed by the JSON keys under
     * data.ratingMessage.
     */
    public static HashMap<String, RatingMessage> ratingMessages;
    /**
     * Set only from the AfterWatchNowBlock key. It stays 0 until a response carries that key and
     * keeps its last value when a later response omits it.
     */
    public static int afterWatchNowBlock;//預設不阻擋


    /**
     * One rating entry; each field is "" or 0 when the JSON lacks it.
     */
    public static class RatingMessage {
        public String message;
        public String title;
        public int parentalControlSet;
        public String parentalControlTitle;
        public String parentalControlMessage;
        public int ratingManageStatus;

        // displayName is accepted but not kept
        public RatingMessage(String message, String title, int parentalControlSet, String displayName, String parentalControlTitle, String parentalControlMessage, int ratingManageStatus) {
            this.message = message;
            this.title = title;
            this.parentalControlSet = parentalControlSet;
            this.parentalControlTitle = parentalControlTitle;
            this.parentalControlMessage = parentalControlMessage;
            this.ratingManageStatus = ratingManageStatus;
        }
    }

    public static int getAfterWatchNowBlock() {
        return afterWatchNowBlock;
    }

    /**
     * Returns the entry's parental control message, taken from the in-memory map or else from the
     * Hawk copy, and null when neither holds the status. The other getters below use the same
     * lookup order.
     */
    public static String getParentalControlMessage(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            String message = ratingMessage.parentalControlMessage;
            return message;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.parentalControlMessage;
                }
            }
        }
        return null;
    }

    public static String getParentalControlTitle(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            String message = ratingMessage.parentalControlTitle;
            return message;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.parentalControlTitle;
                }
            }
        }
        return null;
    }

    public static String getRatingMessage2(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            String message = ratingMessage.message;
            return message;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.message;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup, but a miss returns 0, which callers cannot tell apart from a stored 0.
     */
    public static int getParentalControlSet(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            return ratingMessage.parentalControlSet;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.parentalControlSet;
                }
            }
        }
        return 0;
    }

    /**
     * The argument is the JSON key, while the returned number is the entry's own
     * RatingManageStatus value.
     */
    public static int getRatingManageStatus(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            int rms = ratingMessage.ratingManageStatus;
            return rms;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.ratingManageStatus;
                }
            }
        }
        return 0;
    }

    public static String getRatingTitle(String ratingManageStatus) {
        RatingMessage ratingMessage = ratingMessages != null ? ratingMessages.get(ratingManageStatus) : null;
        if (ratingMessage != null) {
            String title = ratingMessage.title;
            return title;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                RatingMessage crm = cacheMsgs.get(ratingManageStatus);
                if (crm != null) {
                    return crm.title;
                }
            }
        }
        return null;
    }

    /**
     * For example,
     * {"data":{"ratingMessage":{"AfterWatchNowBlock":1,"3":{"title":"T","RatingManageStatus":3}}}}
     * sets afterWatchNowBlock to 1 and maps "3" to an entry with title "T", status 3 and empty
     * strings elsewhere. The map is then written to Hawk. A missing data or ratingMessage object
     * leaves both the map and the cache untouched.
     */
    public static void parseRatingMessages(JSONObject jObj) {
        JSONObject dataObj = jObj.optJSONObject("data");
        if (dataObj != null) {
            dataObj.optString("releaseVersion");
            JSONObject ratingMessageObj = dataObj.optJSONObject("ratingMessage");
            if (ratingMessageObj != null) {
                Iterator<String> messageKeysIterator = ratingMessageObj.keys();
                if (messageKeysIterator != null) {
                    // A new map replaces the old one before iterating, so statuses missing from
                    // this response disappear, even when the object has no entries at all.
                    ratingMessages = new HashMap<>();
                    while (messageKeysIterator.hasNext()) {
                        String key = messageKeysIterator.next();
                        // This key holds a plain number rather than an entry object, so it is
                        // routed to the flag and not stored in the map.
                        if (key.equals("AfterWatchNowBlock")) {
                            afterWatchNowBlock = ratingMessageObj.optInt("AfterWatchNowBlock",0);
                            continue;
                        }
                        // Keys whose value is not a JSON object are skipped without a message.
                        JSONObject o = ratingMessageObj.optJSONObject(key);
                        if (o != null) {
                            String message = o.optString("message", ""),
                                    title = o.optString("title", ""),
                                    displayName = o.optString("displayName", ""),
                                    parentalControlTitle = o.optString("ParentalControlTitle", ""),
                                    parentalControlMessage = o.optString("ParentalControlMessage", "");
                            int parentalControlSet = o.optInt("ParentalControlSet", 0),
                                    ratingManageStatus = o.optInt("RatingManageStatus", 0);

                            ratingMessages.put(key, new RatingMessage(message, title,  parentalControlSet, displayName, parentalControlTitle, parentalControlMessage, ratingManageStatus));
                        }
                    }
                    //Change to local
                    Hawk.put("KEY_CONTENT_RATING_MESSAGE", ratingMessages);
                }
            }
        }
    }

    /**
     * Answers false whenever the in-memory map is null, without looking at the Hawk copy. The copy
     * is checked only for statuses that a loaded map lacks.
     */
    public static boolean hasRatingMessage(String ratingManageStatus) {
        if (ratingMessages == null) {
            return false;
        }

        if (ratingMessages.containsKey(ratingManageStatus)) {
            return true;
        } else {
            HashMap<String, RatingMessage> cacheMsgs = Hawk.get("KEY_CONTENT_RATING_MESSAGE");
            if (cacheMsgs != null) {
                if (cacheMsgs.containsKey(ratingManageStatus)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True once any parse has created the map, even an empty one.
     */
    public static boolean hasLoadedRatingMessages() {
        return ratingMessages != null;
    }

    /**
     * Starts the download with no callback, so the result only updates the static state.
     */
    public static void downloadConfig()  {
        fetchRatingMessagesWithCallback(null);
    }

    /**
     * Enqueues the request, so the callbacks arrive later. On success the response is parsed
     * before alternativeCallback.onSuccess runs, so the callback already sees the new map. On
     * error nothing changes and onFailure is called. A null callback is allowed.
     */
    public static void fetchRatingMessagesWithCallback(final IAlternativeCallback alternativeCallback) {

        ServiceGenerator.createService(GenericApiService.class).getRatingMessage()
                .enqueue(new CompatibleResponseBodyToJsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                CPLog.debugWithValue(ContentRatingHelper.getTag(), "requireRatingMessage onSuccess result = " + result.toString());
                ContentRatingHelper.handleRatingResponse(result);
                if (alternativeCallback != null) {
                    alternativeCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, JSONObject result, String message, Throwable t) {
                CPLog.debugWithValue(ContentRatingHelper.getTag(), "requireRatingMessage onFailure");
                if (alternativeCallback != null) {
                    alternativeCallback.onFailure();
                }
            }
        });
    }

    public static void handleRatingResponse(JSONObject jObj) {
        parseRatingMessages(jObj);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns at once for a null, finishing or destroyed activity. An empty message falls back to
     * tv_parental_control_message_invalid. An empty title has only a null fallback, so the dialog
     * gets "". The buttons use tv_cancel and ok.
     */
    public static void showRatingDialog(final FragmentActivity activity, String ratingManageStatus, IPopupDialogOnButtonClickListener listener) {
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }
        String defaultRatingMessage = activity.getString(R.string.tv_parental_control_message_invalid);
        String message = ContentRatingHelper.getRatingMessage2(ratingManageStatus);
        if(TextUtils.isEmpty(message)) {
            message = defaultRatingMessage;
        }
        String defaultRatingTitle = null;
        String title = ContentRatingHelper.getRatingTitle(ratingManageStatus);
        if(TextUtils.isEmpty(title)) {
            title = defaultRatingTitle;
        }
        MessageDialog.getInstance().showInManager(activity.getSupportFragmentManager(),
                true, title != null ? title : "", true,
                message, activity.getString(R.string.tv_cancel),
                activity.getString(R.string.ok),
                listener);
    }
}
