/*
 * Drives a hidden diagnostics overlay for the video player. The constructor binds the overlay's
 * TextViews once, and settingPlayerDeveloperMode() installs a key-sequence trigger that shows or
 * hides the overlay. processDispatchKeyEventToShow() feeds each key event into that trigger, and
 * refreshPlayerDeveloperInfo() rewrites every label from the DRM detector, the player wrapper and
 * android.os.Build. The overlay view and the player wrapper are shared by all of these paths. Key
 * events do nothing until settingPlayerDeveloperMode() has run.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.player.ZenteViaPlayerKitWrap;
import com.zentevia.asiaplay.tv.player.PlayerKitInterface;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.KeyEventActionTrigger;
import com.zentevia.asiaplay.tv.utils.KonamiKeyActionTrigger;
import com.zentevia.asiaplayplayerkit.player.DrmSchemeDetector;

/**
 * Player Developer Mode
 */
public class PlayerDeveloperMode {
    /**
     * Volatile, so a reassignment made on another thread is visible to the next refresh; every
     * player metric in refreshPlayerDeveloperInfo() is read through this reference.
     */
    public volatile PlayerKitInterface mZenteViaStPlayerKitWrap;
    /**
     * Holds the latest detection result; refreshPlayerDeveloperInfo() calls detect() again before
     * each read of getDrmSchemeInfo(), so the values are never reused from an earlier refresh.
     */
    public DrmSchemeDetector drmSchemeDetector = new DrmSchemeDetector();

    /**
     * Null until settingPlayerDeveloperMode() runs; while it is null, key events passed to
     * processDispatchKeyEventToShow() are dropped.
     */
    public KeyEventActionTrigger mKeyEventActionTrigger;

    /**
     * Root of the overlay. Its visibility is the on/off state that the key trigger flips, and it
     * also supplies the Context and Resources used to build every label.
     */
    public ViewGroup mPlayerDeveloperModeView;
    public TextView mDrmPlugin, mDrmInfo, mReportId, mCdn, mPing, mBandwidth, mBitrate, mDeviceModel, mOsVersion, mVideoFormat;
    public TextView mBufferTime, mNetType, mResolution, mReBufferCounts, mReBufferSec;
    public TextView mP1080, mP720, mP480, mP406, mP360, mScore;

    public PlayerDeveloperMode(ZenteViaPlayerKitWrap zenteViaStPlayerKitWrap, ViewGroup playerDeveloperModeView) {
        mPlayerDeveloperModeView = playerDeveloperModeView;
        mZenteViaStPlayerKitWrap = zenteViaStPlayerKitWrap;
        // Views are bound here, so refreshPlayerDeveloperInfo() can run right after construction;
        // the key trigger is not set up yet.
        initPlayerDeveloperMode();
    }

    /**
     * Searches only inside the overlay view, so each id must exist in that subtree; findViewById
     * returns null for an id that is not there.
     */
    private void initPlayerDeveloperMode() {
        mDrmPlugin = mPlayerDeveloperModeView.findViewById(R.id.drm_plugin);
        mDrmInfo = mPlayerDeveloperModeView.findViewById(R.id.drm_info);
        mReportId = mPlayerDeveloperModeView.findViewById(R.id.report_id);
        mCdn = mPlayerDeveloperModeView.findViewById(R.id.cdn);
        mPing = mPlayerDeveloperModeView.findViewById(R.id.ping);
        mBandwidth = mPlayerDeveloperModeView.findViewById(R.id.bandwidth);
        mBitrate = mPlayerDeveloperModeView.findViewById(R.id.bitrate);
        mDeviceModel = mPlayerDeveloperModeView.findViewById(R.id.device_model);
        mOsVersion = mPlayerDeveloperModeView.findViewById(R.id.os_version);
        mVideoFormat = mPlayerDeveloperModeView.findViewById(R.id.video_format);
        mBufferTime = mPlayerDeveloperModeView.findViewById(R.id.buffer_time);
        mNetType = mPlayerDeveloperModeView.findViewById(R.id.net_type);
        mResolution = mPlayerDeveloperModeView.findViewById(R.id.resolution);
        mReBufferCounts = mPlayerDeveloperModeView.findViewById(R.id.re_buffer_counts);
        mReBufferSec = mPlayerDeveloperModeView.findViewById(R.id.re_buffer_sec);
        mP1080 = mPlayerDeveloperModeView.findViewById(R.id.p1080);
        mP720 = mPlayerDeveloperModeView.findViewById(R.id.p720);
        mP480 = mPlayerDeveloperModeView.findViewById(R.id.p480);
        mP406 = mPlayerDeveloperModeView.findViewById(R.id.p406);
        mP360 = mPlayerDeveloperModeView.findViewById(R.id.p360);
        mScore = mPlayerDeveloperModeView.findViewById(R.id.score);
    }



    /**
     * Every key event should be forwarded here. The trigger built in settingPlayerDeveloperMode()
     * receives it, and that trigger's listener is the visibility toggle.
     */
    public void processDispatchKeyEventToShow(KeyEvent event) {
        if (mKeyEventActionTrigger!=null) {
            mKeyEventActionTrigger.onKeyEvent(event);
        }
    }

    /**
     * Rebuilds each label as a localized prefix followed by the current value. Nothing here
     * repeats on its own, so callers must invoke it whenever fresh numbers are wanted.
     */
    public void refreshPlayerDeveloperInfo() {
        // Detection runs first so that the DRM support flag read on the next line reflects this
        // call.
        drmSchemeDetector.detect(mPlayerDeveloperModeView.getContext());

        // Turns the boolean into display text: true gives "support Widevine" and false gives "Not
        // Support".
        String supportWidevine = drmSchemeDetector.getDrmSchemeInfo().getIsSupportWidevine() ? "support Widevine" : "Not Support";

        // Available DRM engines are joined with commas, e.g. engines A and B show as "A,B"; an
        // empty list leaves only the prefix and ": ".
        mDrmPlugin.setText(mPlayerDeveloperModeView.getResources().getString(R.string.drm_plugin) + ": " + TextUtils.join(",", drmSchemeDetector.getAvailableDrmEngines(mPlayerDeveloperModeView.getContext())));
        mDrmInfo.setText(mPlayerDeveloperModeView.getResources().getString(R.string.drm_info) + supportWidevine);
        mCdn.setText(mPlayerDeveloperModeView.getResources().getString(R.string.cdn) + mZenteViaStPlayerKitWrap.getCodecName());
        // Bandwidth and bitrate both append the same trailing resource string after the value.
        mBandwidth.setText(mPlayerDeveloperModeView.getResources().getString(R.string.bandwidth) + mZenteViaStPlayerKitWrap.getBandwidthText() + mPlayerDeveloperModeView.getResources().getString(2131822119));
        mBitrate.setText(mPlayerDeveloperModeView.getResources().getString(R.string.bitrate) + mZenteViaStPlayerKitWrap.getVideoBitrateText() + mPlayerDeveloperModeView.getResources().getString(2131822119));
        // Device and OS values come from android.os.Build, not from the player.
        mDeviceModel.setText(mPlayerDeveloperModeView.getResources().getString(R.string.device_model) + Build.DEVICE);
        mOsVersion.setText(mPlayerDeveloperModeView.getResources().getString(R.string.os_version) + Build.VERSION.RELEASE);
        mVideoFormat.setText(mPlayerDeveloperModeView.getResources().getString(R.string.video_format) + mZenteViaStPlayerKitWrap.getMediaFormat());
        // The wrapper value is multiplied by 1000 before CommonUtils.formatDuration formats it,
        // e.g. 3 becomes 3000.
        mBufferTime.setText(mPlayerDeveloperModeView.getResources().getString(R.string.buffer_time) + CommonUtils.formatDuration(mZenteViaStPlayerKitWrap.getFrameCount()*1000));
        mNetType.setText(mPlayerDeveloperModeView.getResources().getString(R.string.net_type) + mZenteViaStPlayerKitWrap.getErrorMessage());
        mResolution.setText(mPlayerDeveloperModeView.getResources().getString(R.string.resolution) + mZenteViaStPlayerKitWrap.getResolutionText());
        mReBufferCounts.setText(mPlayerDeveloperModeView.getResources().getString(R.string.re_buffer_counts) + mZenteViaStPlayerKitWrap.getErrorCount());
        mReBufferSec.setText(mPlayerDeveloperModeView.getResources().getString(R.string.re_buffer_sec) + mZenteViaStPlayerKitWrap.getLoadFactor());
        mP1080.setText(mPlayerDeveloperModeView.getResources().getString(R.string.p1080) + mZenteViaStPlayerKitWrap.getRebufferCount());
        mP720.setText(mPlayerDeveloperModeView.getResources().getString(R.string.p720) + mZenteViaStPlayerKitWrap.getQualityLevel());
        mP480.setText(mPlayerDeveloperModeView.getResources().getString(R.string.p480) + mZenteViaStPlayerKitWrap.getDroppedFrameCount());
        mP406.setText(mPlayerDeveloperModeView.getResources().getString(R.string.p406) + mZenteViaStPlayerKitWrap.getBufferHealth());
        mP360.setText(mPlayerDeveloperModeView.getResources().getString(R.string.p360) + mZenteViaStPlayerKitWrap.getStartupTimeMs());
        mScore.setText(mPlayerDeveloperModeView.getResources().getString(R.string.score) + mZenteViaStPlayerKitWrap.getScore());
    }

    /**
     * Builds the toggle trigger from the key codes UP, UP, DOWN, DOWN, added in that order, and
     * gives the builder a 5-second timeout. Call this once before forwarding key events; calling
     * it again replaces the previous trigger.
     */
    public void settingPlayerDeveloperMode() {
        KonamiKeyActionTrigger.Builder builder = new KonamiKeyActionTrigger.Builder();
        builder.addKeyCode(KeyEvent.KEYCODE_DPAD_UP);
        builder.addKeyCode(KeyEvent.KEYCODE_DPAD_UP);
        builder.addKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
        builder.addKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
        builder.setTimeoutSeconds(5);

        KeyEventActionTrigger keyEventActionTrigger = builder.build();
        // GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE, so entering the sequence
        // a second time hides the overlay again.
        keyEventActionTrigger.setListener(()-> {
            if (mPlayerDeveloperModeView.getVisibility() == View.GONE)
                mPlayerDeveloperModeView.setVisibility(View.VISIBLE);
            else
                mPlayerDeveloperModeView.setVisibility(View.GONE);
        });
        // Published only after the listener is attached, so an event forwarded on the same thread
        // never reaches a trigger that has no listener.
        mKeyEventActionTrigger = keyEventActionTrigger;
    }

}
