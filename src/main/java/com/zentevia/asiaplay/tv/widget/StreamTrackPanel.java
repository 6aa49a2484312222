/*
 * Vertical panel that inflates layout_streaming_track into itself and shows playback diagnostics.
 * updateStreamInfo fills each text line from a fresh DrmSchemeDetector and the given player. Every
 * line sits in its own try, so a failure logs and writes that line as "Exception" while the rest
 * still update. formatTime and twoDigits turn seconds into HH:MM:SS through one reused
 * StringBuilder, so calls must not overlap across threads. Key events go to an optional,
 * externally set trigger.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.player.ZenteViaPlayerKitWrap;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.KeyEventActionTrigger;
import com.zentevia.asiaplayplayerkit.player.DrmSchemeDetector;

public class StreamTrackPanel extends LinearLayout{
    public TextView drmPluginText;
    public TextView bandwidthText;
    public TextView resolutionText;
    public TextView videoFormatText;
    public TextView bufferTimeText;
    public TextView currentTimeText;

    public KeyEventActionTrigger keyEventTrigger;
    /**
     * Shared by every formatTime call and cleared at the start of each; the returned String is a
     * separate copy, so callers keep their value.
     */
    public StringBuilder timeBuilder = new StringBuilder();

    public StreamTrackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public static String twoDigits(int value) {
        // Values below 10 get a leading zero, e.g. 7 gives "07". Values of 10 and above print as
        // they are, so 100 hours gives "100".
        if (value == 0) {
            return "00";
        } else if (value < 10) {
            return "0" + value;
        } else {
            return Integer.toString(value);
        }
    }

    public void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this panel as root and attachment on, inflate returns the panel itself, so the
        // children below are looked up inside it.
        View rootView = inflater.inflate(R.layout.layout_streaming_track, this);

        drmPluginText = rootView.findViewById(R.id.drmPlugin);
        TextView netTypeText = rootView.findViewById(R.id.netType);
        bandwidthText = rootView.findViewById(R.id.bandwidth);
        resolutionText = rootView.findViewById(R.id.resolution);
        videoFormatText = rootView.findViewById(R.id.videoFormat);
        bufferTimeText = rootView.findViewById(R.id.buffer_time);
        currentTimeText = rootView.findViewById(R.id.current_time);
        TextView pingText = rootView.findViewById(R.id.ping);
    }

    public void handleKeyEvent(KeyEvent keyEvent) {
        // Forwards only while the panel is not VISIBLE, and only when a trigger has been set.
        if (getVisibility() == View.VISIBLE) return;
        if (keyEventTrigger != null) {
            keyEventTrigger.onKeyEvent(keyEvent);
        }
    }

    public String formatTime(int timeSecond) {
        timeBuilder.setLength(0);
        // Example: 3725 s gives hours 1, remainder 125, minutes 2 and seconds 5, so the result is
        // "01:02:05".
        int hours = timeSecond / 3600;
        int remainder = timeSecond - hours * 3600;
        int minutes = remainder / 60;
        int seconds = remainder - minutes * 60;
        timeBuilder.append(twoDigits(hours)).append(":").append(twoDigits(minutes)).append(":").append(twoDigits(seconds));
        return timeBuilder.toString();
    }

    public void updateStreamInfo(ZenteViaPlayerKitWrap player) {
        DrmSchemeDetector drmSchemeDetector = new DrmSchemeDetector();
        // detect runs before getDrmSchemeInfo is read, and a new detector is made on each update.
        drmSchemeDetector.detect(getContext());
        try {
            drmPluginText.setText("DrmPlugin: " +
                    drmSchemeDetector.getDrmSchemeInfo().getAvailableDrmEngines());
        } catch (Exception e) {
            drmPluginText.setText("DrmPlugin: Exception");
            CPLog.errorWithThrowable("StreamTest", e);
        }
        try {
            bandwidthText.setText("BandWidth:" + player.getBandwidthText() + " Mbps");
        } catch (Exception e) {
            CPLog.errorWithThrowable("StreamTest", e);
            bandwidthText.setText("BandWidth: Exception");
        }
        try {
            resolutionText.setText("Resolution:" + player.getResolutionText());
        } catch (Exception e) {
            CPLog.errorWithThrowable("StreamTest", e);
            resolutionText.setText("Resolution: Exception");
        }
        try {
            videoFormatText.setText("VideoFormat: " + player.getMediaFormat());
        } catch (Exception e) {
            CPLog.errorWithThrowable("StreamTest", e);
            videoFormatText.setText("VideoFormat: Exception");
        }
        try {
            int timeMs = player.getFrameCount();
            // Milliseconds are truncated to whole seconds, e.g. 1999 becomes 1.
            bufferTimeText.setText("Buffer Time: " + formatTime(timeMs / 1000));
        } catch (Exception e) {
            CPLog.errorWithThrowable("StreamTest", e);
            bufferTimeText.setText("Buffer Time: Exception");
        }
        try {
            int timeMs = player.getPlaybackPosition();
            currentTimeText.setText("Current Time: " + formatTime(timeMs / 1000));
        } catch (Exception e) {
            CPLog.errorWithThrowable("StreamTest", e);
            currentTimeText.setText("Current Time: Exception");
        }
    }
}
