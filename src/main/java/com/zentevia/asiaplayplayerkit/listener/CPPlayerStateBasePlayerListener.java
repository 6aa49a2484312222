/*
 * Adapter that turns both required BasePlayerListener callbacks into no-ops and instead requires
 * five of its own callbacks, covering progress, ready, start, completion and errors, for
 * subclasses to implement.
 */
package com.zentevia.asiaplayplayerkit.listener;

public abstract class CPPlayerStateBasePlayerListener implements BasePlayerListener {

    public abstract void onProgress(int position);

    public abstract void onReadyToPlay();

    public abstract void onStartToPlay();

    public abstract void onCompleted();

    public abstract void onCPPlayError(String errorStatus, String errorMessage);

    /**
     * @param isPlaying 是否正在播放影片 isPlaying == true 影片播放中
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    /**
     * when occur error on playing
     */
    @Override
    public void onPlayerError(String errorStatus, String errorMessage, Throwable exception) {

    }
}
