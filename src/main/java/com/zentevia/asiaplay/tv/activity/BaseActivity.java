package com.zentevia.asiaplay.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;

public class BaseActivity extends AppCompatActivity implements ToDoTaskChannel.ToDoTaskConsumer, ToDoTaskChannel.ToDoTaskPollingProcessor {
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "broadcast no internet connect")) {
                Intent openIntent = new Intent(context, NetworkAlertActivity.class);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            }
        }
    };

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast no internet connect");
        registerReceiver(networkReceiver, filter);
    }

    public void unregisterNetworkReceiver() {
        // unregisterReceiver throws when the receiver is not registered, as in onDestroy after
        // onPause has already unregistered it; the exception is only printed.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getThreadName() {
        // Uses BaseActivity rather than getClass, so subclasses report this same name unless they
        // override it.
        return BaseActivity.class.getSimpleName();
    }

    @Override
    public boolean tryConsume(ToDoTask toDoTask) {
        return false;
    }

    @Override
    public boolean isPollDone(Object i) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        networkReceiver = null;
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true without calling super, so the system search UI is not started.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }
}
