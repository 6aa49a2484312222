/*
 * Mutable holder for rebuffering figures: a buffer-state flag, a rebuffer count, two seconds
 * values and a start timestamp in milliseconds, each with a plain getter and setter and no
 * calculation.
 */
package com.zentevia.asiaplayplayerkit.model;

public class BufferTimerInfo {
    /**
     * Starts false; the numeric fields keep Java's zero defaults because the constructor sets
     * nothing. Nothing here links count, seconds and start time, so callers must update them
     * together.
     */
    public boolean isBufferState = false;
    public int reBufferCounts;
    public float reBufferSec;
    public float reBufferSecTotal;
    public long startReBufferTimeMillis;


    public BufferTimerInfo() {}

    public int getReBufferCounts() {
        return reBufferCounts;
    }

    public float getReBufferSec() {
        return reBufferSec;
    }

    public float getReBufferSecTotal() {
        return reBufferSecTotal;
    }

    public long getStartReBufferTimeMillis() {
        return startReBufferTimeMillis;
    }

    public boolean isBufferState() {
        return isBufferState;
    }

    public void setBufferState(boolean bufferState) {
        isBufferState = bufferState;
    }

    public void setReBufferCounts(int reBufferCounts) {
        this.reBufferCounts = reBufferCounts;
    }

    public void setReBufferSec(float reBufferSec) {
        this.reBufferSec = reBufferSec;
    }

    public void setReBufferSecTotal(float reBufferSecTotal) {
        this.reBufferSecTotal = reBufferSecTotal;
    }

    public void setStartReBufferTimeMillis(long startReBufferTimeMillis) {
        this.startReBufferTimeMillis = startReBufferTimeMillis;
    }
}
