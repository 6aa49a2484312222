package com.zentevia.asiaplay.tv.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.network.NetworkConnectivityHelper;
import com.zentevia.asiaplay.tv.utils.CPLog;

/**
 * No-network screen. Retry starts the launch again through the dispatcher once a network is
 * back; back closes the screen, and the dispatcher that asked for it (request 4097) closes too.
 */
public class NetworkAlertActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = NetworkAlertActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_alert);

        View retryButton = findViewById(R.id.network_alert_retry_button);
        retryButton.setFocusable(true);
        retryButton.setOnClickListener(this);
        retryButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Checked at once, not waited for on the UI thread; without a network the screen stays.
        if (NetworkConnectivityHelper.isNetworkConnected()) {
            CPLog.debugWithValue(TAG, "Network is back, relaunch.");
            DispatcherActivity.launchDispatcher(this, null);
            setResult(RESULT_OK);
            finish();
        }
    }
}
