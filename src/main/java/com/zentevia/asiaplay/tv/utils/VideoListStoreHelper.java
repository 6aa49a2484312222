/*
 * Caches lists of Video objects, plus one edit-pick JSON object, in Hawk as JSON strings.
 * saveVideoList turns each video into a JSONObject via Gson, and saveVideoArray stores the array
 * wrapped as {"data": [...]}. loadVideoList reverses that and falls back to a caller default.
 * Before a list is read, initDefaultKeys clears a fixed set of older list keys once, guarded by a
 * per-process field and a flag persisted in Hawk.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.Video;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListStoreHelper {
    public static final String logTag = "VideoListStoreHelper";

    /**
     * The "data" wrapper is what loadVideoList looks up, and the old value is deleted before the
     * put. JSONException from put is thrown, and this method does not check Hawk.isBuilt itself.
     */
    public static void saveVideoArray(String key, JSONArray videoArray) throws JSONException {
        JSONObject rootJasonObj = new JSONObject();
        rootJasonObj.put("data", videoArray);
        Hawk.delete(key);
        Hawk.put(key, rootJasonObj.toString());
    }

    /**
     * No-op for an empty key or a null list; an empty list is stored as {"data":[]}.
     */
    public static void saveVideoList(String key, ArrayList<Video> videos) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (videos == null) {
            return;
        }

        try {
            if (Hawk.isBuilt()) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray();
                for (Video video : videos) {
                    String jsonString = gson.toJson(video);
                    try {
                        // The Gson string is reparsed so the array holds objects, not strings; a
                        // video that fails to parse is logged and skipped while the rest are
                        // saved.
                        jsonArray.put(new JSONObject(jsonString));
                    } catch (JSONException e) {
                        CPLog.errorWithThrowable(logTag, e);
                    }
                }
                saveVideoArray(key, jsonArray);
            }
        } catch (Exception ex) {
            CPLog.errorWithThrowable(logTag, ex);
        }
    }

    public static boolean storeInitialized = false;
    // Clears the old cached list keys once, then marks the store as initialized
    public static synchronized void initDefaultKeys() {
        if ( !storeInitialized ) {
            // Returning here leaves both flags unset, so a later call tries again once Hawk is
            // built.
            if ( !Hawk.isBuilt() ) {
                return;
            }

            boolean initialized =
                    Hawk.get("StoreJsonVideoListStoreHelper", false);
            if ( !initialized ) {
                Hawk.delete( API.PROGRAM_SEED_KEY );
                Hawk.delete( API.PROGRAM_TRENDING_KEY );
                Hawk.delete( API.PROGRAM_LATEST_KEY );
                Hawk.delete( API.PROGRAM_MOVIES_KEY );
                Hawk.delete( API.PROGRAM_CHINESE_MOVIES_KEY );
                Hawk.delete( API.PROGRAM_SERIES_KEY );
                Hawk.delete( API.PROGRAM_FREE_PLAY_KEY );
                Hawk.delete( API.PROGRAM_KIDS_KEY);
                Hawk.delete( API.PROGRAM_AWARD_KEY);
                Hawk.delete(API.NEW_MYLIST_KEY);
                // Each suffixed variant of the my-list key is deleted separately; a suffix only
                // matches the exact key string it was stored under.
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1009,1014&offset=0&limit=24");
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1001,1016,1013&offset=0&limit=24");
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1007&offset=0&limit=24");

                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1011,1006,1002&offset=0&limit=24");
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1000&offset=0&limit=24");

                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1012,1015&offset=0&limit=24");
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1004,1010,1005&offset=0&limit=24");
                Hawk.delete( API.NEW_MYLIST_KEY + "genreId=1008,1003&offset=0&limit=24");
            }

            // Written even if it was already true; storeInitialized then lets later calls skip
            // Hawk entirely.
            Hawk.put("StoreJsonVideoListStoreHelper", true);
            storeInitialized = true;
        }
    }
    /**
     * An empty key returns null, not the default. A stored value with a "data" array yields a
     * list, even an empty one, while a missing key, no "data" array or unbuilt Hawk yields
     * defaultResultList. Non-object entries and ones Gson maps to null are skipped, so
     * {"data":[{...}, 5, {...}]} gives two videos.
     */
    public static ArrayList<Video> loadVideoList(String key, ArrayList<Video> defaultResultList) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Runs before the read so a stale key is cleared before it can be returned.
        initDefaultKeys();

        ArrayList<Video> videoList = null;
        try {
            if (Hawk.isBuilt()) {
                Gson gson = new Gson();
                String jsonObject = Hawk.get(key, null);
                if (jsonObject != null) {
                    JSONObject jObj = new JSONObject(jsonObject);
                    JSONArray jArray = jObj.optJSONArray("data");
                    if (jArray != null) {
                        videoList = new ArrayList<>();
                        int len = jArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObjVideo = jArray.optJSONObject(i);
                            if (jsonObjVideo != null) {
                                String jsonStringVideo = jsonObjVideo.toString();
                                Video video = gson.fromJson(jsonStringVideo, Video.class);
                                if (video != null) {
                                    videoList.add(video);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException rex) {
            CPLog.errorWithThrowable(logTag, rex);
        } catch (Exception ex) {
            CPLog.errorWithThrowable(logTag, ex);
        }

        // If an exception stops the loop after the list was created, the entries read so far are
        // returned instead of the default.
        if ( videoList != null ) {
            return videoList;
        } else {
            return defaultResultList;
        }
    }

    private static final String KEY_EDIT_PICK_TITLE                      = "KEY_EDIT_PICK_TITLE";

    public static void saveEditPick(JSONObject editPick) {
        if (editPick == null) return;

        try {
            if (Hawk.isBuilt()) {
                Hawk.delete(KEY_EDIT_PICK_TITLE);
                Hawk.put(KEY_EDIT_PICK_TITLE, editPick.toString());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null when Hawk is not built, nothing is stored, or the stored string is not a valid
     * JSON object.
     */
    public static JSONObject loadEditPick() {
        JSONObject jObj = null;
        try {
            if (Hawk.isBuilt()) {
                String jsonObjectString = (String) Hawk.get(KEY_EDIT_PICK_TITLE);
                if (jsonObjectString != null) {
                    jObj = new JSONObject(jsonObjectString);
                }
            }
        } catch (Exception ex) {
        }
        return jObj;
    }
}
