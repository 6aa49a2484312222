/*
 * Forwards the reason extra of close-system-dialogs broadcasts to a replaceable listener.
 */
package com.zentevia.asiaplay.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS (home key, recent apps) and hands its reason to a listener.
 */
public class HomeReceiver extends BroadcastReceiver {

    public interface ReceiveListener {
        void onReceive(String reason);
    }

    /**
     * Public and may be set to null, in which case the receiver ignores broadcasts.
     */
    public ReceiveListener listener;

    public HomeReceiver(ReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the reason is null when the broadcast carries none.
        if (listener != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            listener.onReceive(intent.getStringExtra("reason"));
        }
    }
}
