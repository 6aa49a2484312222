package com.zentevia.asiaplay.tv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.NotificationUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUpdateService extends Service {

    /**
     * LogCat 使用的 TAG<br/>
     **/
    private static final String TAG = "NotificationUpdateService";

    public Context context = null;
    public Thread workerThread = null;
    public HashSet<String> unreadIds = new HashSet<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        CPLog.d(TAG, "LifeCycle : onCreate");
        super.onCreate();

        context = NotificationUpdateService.this.getApplicationContext();

        IntentFilter receiverIF = new IntentFilter();
        receiverIF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiverIF.addAction("com.zentevia.asiaplay.tv.tool.notificationtool.action.readset");
        registerReceiver(receiver, receiverIF);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CPLog.d(TAG, "LifeCycle : onStartCommand");

        if (SSOModule.isLoggedIn()) {
            if (workerThread != null) workerThread.interrupt();
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    requestUnreadStatus(context);
                }
            });
            workerThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        CPLog.d(TAG, "LifeCycle : onDestroy");
        unregisterReceiver(receiver);
        receiver = null;

        synchronized(unreadIds) {
            unreadIds.clear();
        }
        unreadIds = null;

        if (workerThread != null) workerThread.interrupt();
        workerThread = null;
        super.onDestroy();
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 1048577: check the next unread id
            if (1048577 == msg.what) {
                if (unreadIds.size() > 0) {
                    final String unreadId = unreadIds.iterator().next();
                    if (workerThread != null) workerThread.interrupt();
                    workerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            API.updateNotificationStatus(getApplicationContext(), unreadId, "read"
                                    , new APITool.OnJsonSuccessListener() {
                                        @Override
                                        public void onSuccess2(int code, Header[] headers, JSONObject response) throws JSONException {
                                            synchronized(unreadIds) {
                                                unreadIds.remove(unreadId);
                                                handler.sendEmptyMessage(1048577);
                                            }
                                        }
                                    }
                                    , new APITool.OnFailureListener() {
                                        @Override
                                        public void onFailure2(int code, Header[] headers, Throwable error, JSONObject response, String msg) throws JSONException {
                                            synchronized(unreadIds) {
                                                unreadIds.remove(unreadId);
                                                handler.sendEmptyMessage(1048577);
                                            }
                                        }
                                    });
                        }
                    });
                    workerThread.start();
                } else {
                    //were all read
                    //Broadcast here
                    NotificationUtils.notificationsEnabled = false;
                    NotificationUtils.sendNotificationBroadcast(getApplicationContext());
                }
            }
        }
    };

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            try {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        CPLog.v(TAG, extras.toString());
                    }
                } else if ("com.zentevia.asiaplay.tv.tool.notificationtool.action.readset".equals(action)) {
                    ArrayList<String> ids = intent.getStringArrayListExtra("unreadList");
                    updateUnreadIds(receiverContext, ids);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final void updateUnreadIds(Context context, ArrayList<String> ids) {
        synchronized(unreadIds) {
            unreadIds.clear();
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i) == null || ids.get(i).isEmpty()) {
                    ids.remove(i);
                    i--;
                }
            }
            unreadIds.addAll(ids);
        }
        handler.sendEmptyMessageDelayed(1048577, 500);
    }

    public final void requestUnreadStatus(final Context context) {
        API.getNotificationWithoutActivity(this.context, 20, 0,
                new APITool.OnJsonSuccessListener() {//Success
                    @Override
                    public void onSuccess2(int code, Header[] headers, JSONObject response) throws JSONException {
                        CPLog.d(TAG, "API.GetNotification_WithoutActivity Success!");
                        try {
                            JSONArray nofityArray = response.optJSONArray("data");
                            if (nofityArray != null) {
                                int length = nofityArray.length();
                                boolean reallyUnread = false;
                                for (int i = 0; i < length; i++) {
                                    JSONObject responseJSONObject = nofityArray.optJSONObject(i);
                                    if(responseJSONObject != null){
                                        if (TextUtils.equals("unread", responseJSONObject.optString("status"))) {
                                            reallyUnread = true;
                                            break;
                                        }
                                    }
                                }
                                NotificationUtils.notificationsEnabled = reallyUnread;
                                NotificationUtils.sendNotificationBroadcast(context);
                            }

                            if (workerThread != null) workerThread.interrupt();
                            workerThread = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new APITool.OnFailureListener() {//failure
                    @Override
                    public void onFailure2(int code, Header[] headers, Throwable error, JSONObject response, String msg) throws JSONException {
                        try {
                            CPLog.d(TAG, "API.GetNotification_WithoutActivity fail!!!");


                            if (workerThread != null) workerThread.interrupt();
                            workerThread = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
