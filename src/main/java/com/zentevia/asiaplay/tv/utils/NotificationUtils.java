/*
 * Turns server notification JSON into Notification objects, decides whether each one can be
 * clicked, and routes a deep-link URL to a grid screen. parseNotification calls
 * setNotificationClickable, which uses the same AppIndexing.parseDeepLink call and page predicates
 * that handleDeepLink branches on, so a notification is marked clickable when it carries a video
 * id or its link falls into one of those page groups. The remaining methods send the in-app
 * refresh broadcast and start or stop a repeating alarm that launches NotificationUpdateService;
 * both alarm methods build the same PendingIntent so that a cancel matches what was scheduled.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.GridContentFragment;
import com.zentevia.asiaplay.tv.model.Notification;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.service.NotificationUpdateService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtils {
    public static boolean notificationsEnabled;
    /**
     * Builds the notification in steps inside one try block: the top-level fields first, then
     * messageContent, which holds a JSON object serialized as a string and is parsed a second
     * time. If that parse fails, for example when messageContent is absent and optString yields
     * "", the JSONException is logged and the partly filled object is returned rather than null,
     * with url, videoId, the locale fields and the click flag left unset. optString never returns
     * null, so missing keys become "".
     */
    public static Notification parseNotification(JSONObject notificationJson) {
        Notification notification = null;
        try {
            notification = new Notification();
            notification.messageId = notificationJson.optString("messageId");
            notification.messageType = notificationJson.optString("messageType");
            notification.status = notificationJson.optString("status");
            notification.createdDate = notificationJson.optString("createdDate");
            String messageContent = notificationJson.optString("messageContent");
            JSONObject messageContentObject = new JSONObject(messageContent);
            notification.url = messageContentObject.optString("url");
            notification.videoId = messageContentObject.optString("videoId");
            // Must run after url and videoId are set, because the click decision reads both.
            setNotificationClickable(notification);
            JSONObject alertObject = messageContentObject.optJSONObject("alert");
            if(alertObject != null) {
                String titleLocKey = alertObject.optString("title-loc-key");
                String locKey = alertObject.optString("loc-key");
                // When loc-args is missing, locArgs on the notification is left unassigned.
                JSONArray locArgsArray = alertObject.optJSONArray("loc-args");
                notification.locKey = locKey;
                notification.titleLocKey = titleLocKey;
                String[] locArgs;
                if(locArgsArray != null) {
                    int length = locArgsArray.length();
                    locArgs = new String[length];
                    // The array is attached before it is filled, so if getString throws part way
                    // through, the notification keeps the entries read so far and null in the
                    // rest.
                    notification.locArgs = locArgs;
                    for(int i = 0; i < length; i++) {
                        locArgs[i] = locArgsArray.getString(i);
                    }
                }
            }

        } catch(JSONException e) {
            Log.e("Notification", "parse", e);
        }
        return notification;
    }
    /**
     * These predicates only compare the page of an already parsed DeepLinkInfo and dereference it
     * directly, so callers check for null first, as handleDeepLink and setNotificationClickable
     * do.
     */
    public static boolean isSearchAward(AppIndexing.DeepLinkInfo deepLinkInfo) {
        return deepLinkInfo.page == AppIndexing.Page.SEARCH_AWARD;
    }
    public static boolean isMyListPage(AppIndexing.DeepLinkInfo deepLinkInfo) {
        // MY_LIST and MY_LIST_MY_CONTINUE_WATCH are both in this group and both reach the default
        // "-7001" case in handleDeepLink.
        return deepLinkInfo.page == AppIndexing.Page.MY_LIST ||
                deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_CONTINUE_WATCH ||
                deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_DRAWER ||
                deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_PURCHASED ||
                deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_HISTORY;
    }

    public static boolean isCastViewPage(AppIndexing.DeepLinkInfo deepLinkInfo) {
        return deepLinkInfo.page == AppIndexing.Page.CAST_VIEW;
    }

    public static boolean isSearchGenrePage(AppIndexing.DeepLinkInfo deepLinkInfo) {
        return deepLinkInfo.page == AppIndexing.Page.SEARCH_GENRE;
    }

    /**
     * EDPICK is the only page in this group that handleDeepLink separates from the others inside
     * its curation branch.
     */
    public static boolean isCurationPage(AppIndexing.DeepLinkInfo deepLinkInfo) {
        return deepLinkInfo.page == AppIndexing.Page.TRAILER ||
                deepLinkInfo.page == AppIndexing.Page.NEW_RELEASE ||
                deepLinkInfo.page == AppIndexing.Page.SUBSCRIPTION ||
                deepLinkInfo.page == AppIndexing.Page.SINGLE_TICKET ||
                deepLinkInfo.page == AppIndexing.Page.ALL_TVOD ||
                deepLinkInfo.page == AppIndexing.Page.NEW_ARRIVAL ||
                deepLinkInfo.page == AppIndexing.Page.POPULAR ||
                deepLinkInfo.page == AppIndexing.Page.EDPICK;
    }

    /**
     * Parses the deep link and pushes a GridContentFragment described by a ContentInfo, whose
     * subtitle carries a CONTENT_TYPE_ tag while the title, description or tags carry the key for
     * that type. Returns without doing anything for a null or destroyed activity or an unparsable
     * URL. Every branch except genre runs synchronously; the genre branch pushes its fragment
     * later, when the fetched curation arrives.
     */
    public static void handleDeepLink(NewBaseFragmentActivity activity, String deepLinkUrl, String mAppMode) {
        if(activity == null) {
            return;
        }
        if(CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        final NewBaseFragmentActivity mActivity = activity;
        AppIndexing.DeepLinkInfo deepLinkInfo = AppIndexing.parseDeepLink(deepLinkUrl);
        if(deepLinkInfo == null) {
            return;
        }
        if(isMyListPage(deepLinkInfo)) {
            ContentInfo contentInfo;
            String tag = "CONTENT_TYPE_MY_LIST";
            String title;
            String description = mActivity.getString(R.string.guide_blank_my_list);
            String curationId;
            String imageUrl;
            // The My List pages map to fixed curation ids: drawer to -7002, purchased to -7003,
            // history to -7004, and every other My List page, including the plain list and
            // continue-watch, to -7001; the id is then passed as the title.
            if(deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_DRAWER) {
                curationId = "-7002";
                imageUrl = mActivity.getString(R.string.seeall_my_favorite_header_img);
            } else if(deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_PURCHASED) {
                curationId = "-7003";
                imageUrl = mActivity.getString(R.string.seeall_my_purchased_header_img);
            } else if(deepLinkInfo.page == AppIndexing.Page.MY_LIST_MY_HISTORY) {
                curationId = "-7004";
                imageUrl = mActivity.getString(R.string.seeall_history_header_img);
            } else {
                curationId = "-7001";
                imageUrl = mActivity.getString(R.string.seeall_my_list_header_img);
            }
            title = curationId;
            ContentInfo.Builder contentInfoBuilder = new ContentInfo.Builder();
            contentInfoBuilder.setTitle(title);
            contentInfoBuilder.setSubtitle(tag);
            contentInfoBuilder.setDescription(description);
            contentInfoBuilder.setImageUrl(imageUrl);
            contentInfo = contentInfoBuilder.build();
            GridContentFragment fragment = GridContentFragment.newInstance();
            fragment.setContentInfo(contentInfo);
            activity.pushFragment(fragment);
        } else if(isSearchAward(deepLinkInfo)) {
            ContentInfo contentInfo;
            String tag = "CONTENT_TYPE_AWARD";
            // Example: awardYear "2019" and awardName "Best Drama" give the description "2019 Best
            // Drama" and the tag list [Best Drama, 2019], with the name first.
            String description = deepLinkInfo.awardYear + " " + deepLinkInfo.awardName;
            ArrayList<String> awardTag = new ArrayList<>();
            awardTag.add(deepLinkInfo.awardName);
            awardTag.add(deepLinkInfo.awardYear);
            ContentInfo.Builder contentInfoBuilder = new ContentInfo.Builder();
            contentInfoBuilder.setSubtitle(tag);
            contentInfoBuilder.setDescription(description);
            contentInfoBuilder.addTags(awardTag);
            contentInfo = contentInfoBuilder.build();

            GridContentFragment fragment = GridContentFragment.newInstance();
            fragment.setContentInfo(contentInfo);
            activity.pushFragment(fragment);
        } else if(isCastViewPage(deepLinkInfo)) {
            ContentInfo contentInfo;
            ContentInfo.Builder contentInfoBuilder = new ContentInfo.Builder();
            // For a cast page, the deep link's param becomes the title and its subParam the
            // description.
            contentInfoBuilder.setTitle(deepLinkInfo.param);
            contentInfoBuilder.setSubtitle("CONTENT_TYPE_PERSON");
            contentInfoBuilder.setDescription(deepLinkInfo.subParam);
            contentInfo = contentInfoBuilder.build();

            GridContentFragment fragment = GridContentFragment.newInstance();
            fragment.setContentInfo(contentInfo);

            activity.pushFragment(fragment);
        } else if(isCurationPage(deepLinkInfo)) {
            // curation pages are not opened from here
            if(deepLinkInfo.page == AppIndexing.Page.TRAILER ||
                    deepLinkInfo.page == AppIndexing.Page.NEW_RELEASE ||
                    deepLinkInfo.page == AppIndexing.Page.NEW_ARRIVAL ||
                    deepLinkInfo.page == AppIndexing.Page.SUBSCRIPTION ||
                    deepLinkInfo.page == AppIndexing.Page.SINGLE_TICKET ||
                    deepLinkInfo.page == AppIndexing.Page.ALL_TVOD ||
                    deepLinkInfo.page == AppIndexing.Page.POPULAR) {

            } else if(deepLinkInfo.page == AppIndexing.Page.EDPICK) {

            }
        } else if(isSearchGenrePage(deepLinkInfo)) {
            final ArrayList<String> genreList = new ArrayList<>();
            genreList.add(deepLinkInfo.param);
            // The LiveData is observed with the activity as lifecycle owner, so onChanged runs
            // only while the activity is started and the observer is dropped once it is destroyed;
            // a null result pushes nothing.
            GenreContentHelper.fetchCurationDetail(genreList).observe(mActivity, new Observer<GqlCurationDetail>() {
                @Override
                public void onChanged(GqlCurationDetail gqlCurationDetail) {
                    if(gqlCurationDetail != null) {
                        ContentInfo contentInfo;
                        GqlCurationDetail genreDetail = null;
                        List<GqlCurationDetail> children = gqlCurationDetail.children;
                        // Looks for the child whose id equals the requested genre, which is the
                        // deep link's param; if none matches, the parent's own id is used as the
                        // title and the image URL is left empty.
                        if(children != null && children.size() > 0) {
                            for(GqlCurationDetail child : gqlCurationDetail.children) {
                                if(TextUtils.equals(genreList.get(0), child.id)) {
                                    genreDetail = child;
                                    break;
                                }
                            }
                        }
                        String genre;
                        String imageUrl;
                        if(genreDetail !=null) {
                            genre = genreDetail.id;
                            imageUrl = genreDetail.title;
                        } else {
                            genre = gqlCurationDetail.id;
                            imageUrl = "";
                        }
                        ContentInfo.Builder contentInfoBuilder = new ContentInfo.Builder();
                        contentInfoBuilder.setTitle(genre);
                        contentInfoBuilder.setDescription(gqlCurationDetail.title);
                        contentInfoBuilder.setImageUrl(imageUrl);
                        contentInfoBuilder.setSubtitle("CONTENT_TYPE_GENRE");

                        contentInfo = contentInfoBuilder.build();

                        GridContentFragment fragment = GridContentFragment.newInstance();
                        fragment.setContentInfo(contentInfo);
                        activity.pushFragment(fragment);
                    }
                }
            });


        }
    }
    /**
     * Starts from the disabled text and switches to enabled when the notification has a non-empty
     * videoId or, failing that, a URL that parses to one of the five page groups handled by
     * handleDeepLink. A null notification is ignored. Example: videoId "" with a url parsing to
     * CAST_VIEW is enabled, while url "" stays disabled.
     */
    public static void setNotificationClickable(Notification notification) {
        if(notification == null) {
            return;
        }
        notification.canClick = "notification click disabled";
        // videoId takes precedence: a non-empty id enables the click without parsing the URL at
        // all.
        if(notification.videoId != null && !notification.videoId.isEmpty()) {
            // click enable
            notification.canClick = "notification click enabled";
        } else {
            String deepLinkUrl = notification.url;
            if(deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
                AppIndexing.DeepLinkInfo deepLinkInfo = AppIndexing.parseDeepLink(notification.url);
                if(deepLinkInfo == null) {
                    // click disable
                } else if( isMyListPage(deepLinkInfo) || isSearchAward(deepLinkInfo) ||
                        isCastViewPage(deepLinkInfo) || isCurationPage(deepLinkInfo) ||
                        isSearchGenrePage(deepLinkInfo)) {
                    notification.canClick = "notification click enabled";
                }
            }
        }
    }
    public static void sendNotificationBroadcast(Context context) {
        // Sent as an implicit broadcast with only the action set and no extras, so any receiver
        // registered for this action gets it.
        Intent updateNotificationBroadcast = new Intent("com.zentevia.asiaplay.tv.tool.notificationtool.action.notify");
        context.sendBroadcast(updateNotificationBroadcast);
    }
    public static void scheduleUpdateAlarm(Context context) {
        try {
            // The first run comes five minutes (300000 ms) from now and later runs every hour
            // (3600000 ms), measured on the elapsed-realtime clock; ELAPSED_REALTIME does not wake
            // the device, so a run that falls due during sleep waits until it wakes.
            long periodMillis = 3600000L;
            long delayMillis = 300000L;
            long triggerAtMillis = SystemClock.elapsedRealtime() + delayMillis;
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code
            // and intent before creating a new one, so repeated calls replace the earlier alarm
            // rather than adding another; request code 2457 must stay equal to the one in
            // cancelUpdateAlarm.
            PendingIntent pendingIntent = PendingIntent.getService(context, 2457, new Intent(context, NotificationUpdateService.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtMillis, periodMillis, pendingIntent);
        } catch(Exception e) {
            // Any exception is only printed; no alarm is set and the caller is not told.
            e.printStackTrace();
        }

    }

    public static void cancelUpdateAlarm(Context context) {
        try {
            // AlarmManager.cancel matches alarms by an equal PendingIntent, so this rebuilds the
            // scheduled one with the same request code and service class; FLAG_CANCEL_CURRENT also
            // cancels the stored PendingIntent itself.
            PendingIntent pendingIntent = PendingIntent.getService(context, 2457, new Intent(context, NotificationUpdateService.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
