/*
 * Classifies a live program's play window against the current time as an int status: 1 live now, 2
 * starting later today, 3 not ended but starting on a date other than today, 4 ended or not
 * determinable. The bounds are epoch milliseconds from availableTime and expireTime. The checks
 * run in order, so the first match wins. Debug logs record both bounds and whether each falls on
 * today.
 */
package com.zentevia.asiaplay.tv.utils;

import com.zentevia.asiaplay.tv.model2.LiveProgramInfoWrap;

import java.util.Calendar;
import java.util.Date;

public class LiveStreamingUtils {

    public static final String TAG = LiveStreamingUtils.class.getSimpleName();

    public static int getLiveStreamingStatus(LiveProgramInfoWrap liveProgramInfo) {

        try {

            if (liveProgramInfo != null) {

                // Dereferences program, so a wrapper with a null program throws here, and the
                // catch below turns that into status 4.
                CPLog.debugWithValue(TAG, "LiveStreaming "+ "seriesId: " +
                        liveProgramInfo.program.seriesId + ", episodeId: " + liveProgramInfo.program.episodeId);

                // One clock read is shared by every comparison, so all branches judge the same
                // instant.
                Date today = Calendar.getInstance().getTime();
                // The start bound is read from availableTime and the end bound from expireTime;
                // the checks below rely on this pairing, so swapping them changes every result.
                Date startDate = new Date(liveProgramInfo.availableTime);
                Date endDate   = new Date(liveProgramInfo.expireTime);

                CPLog.debugWithValue(TAG, "LiveStreamingStatus Today: " + today.toString());
                CPLog.debugWithValue(TAG, "LiveStreamingStatus liveProgramInfo.playStartDate: " + startDate.toString());
                CPLog.debugWithValue(TAG, "LiveStreamingStatus liveProgramInfo.playEndDate: " + endDate.toString());


                CPLog.debugWithValue(TAG, "LiveStreamingStatus startDate isToday: "
                        + DateUtils.isDateToday(startDate));
                CPLog.debugWithValue(TAG, "LiveStreamingStatus endDate isToday: "
                        + DateUtils.isDateToday(endDate));

                // Both bounds are inclusive: a window of 10:00 to 12:00 checked at exactly 12:00
                // is still live.
                if (startDate.getTime() <= today.getTime() && endDate.getTime() >= today.getTime()) {
                    // live now
                    CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_NOW");
                    return 1;
                }
                else if (DateUtils.isDateToday(startDate) && startDate.getTime() > today.getTime()) {
                    // available today
                    CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_TODAY");
                    return 2;
                }
                else if (endDate.getTime() >= today.getTime()) {
                    // available
                    CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_AVAILABLE");
                    return 3;
                }
                else if (endDate.getTime() < today.getTime()) {
                    // unavailable
                    CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_UNAVAILABLE");
                    return 4;
                } else {
                    CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_UNAVAILABLE");
                    return 4;
                }
            }
            // A null wrapper also reports unavailable.
            CPLog.debugWithValue(TAG, "LiveStreamingStatus: STATUS_LIVE_UNAVAILABLE");
            return 4;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 4;
    }



}
