/*
 * Groups single-method callback interfaces for remote cast events, one per kind: progress,
 * completion, errors, readiness, volume, play status, receiver messages, connection and cast
 * state, each handing its new value to the listener.
 */
package com.zentevia.asiaplayplayerkit.cast;

public class CastCallbacks {
    public interface CastRemoteProgressEvent{
        void onEvent(int newProgress);
    }
    public interface CastRemoteCompletedEvent{
        void onEvent();
    }
    public interface CastRemoteErrorEvent{
        void onEvent(String errorMessage, String cType);
    }
    public interface CastRemoteReadyToPlayEvent{
        void onEvent();
    }
    public interface CastRemoteVolumeEvent{
        void onEvent(double newVol);
    }
    public interface CastRemotePlayStatusEvent{
        void onEvent(String newStatus);
    }
    public interface CastRemoteReceiverMessageInfoEvent{
        void onEvent(String msg);
    }
    public interface CastRemoteConnectStatusEvent{
        void onEvent(String castDevice);
    }
    public interface CastRemoteCastStateEvent{
        void onEvent(int castState);
    }
}
