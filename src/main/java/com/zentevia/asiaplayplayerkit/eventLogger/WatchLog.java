/*
 * Holds one viewing record (launch and first-frame times, device, video, order, position,
 * duration, submit time, furthest second and watch type) as strings. getWatchLog turns it into a
 * JSON object with camelCase keys and renames one watch type on the way out.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchLog {
  public String launchTime;
  public String firstFrameTime;
  public String deviceId;
  public String videoId;
  public String orderId;
  public String currentSecond;
  public String duration;
  public String submitTime;
  public String maxSecond;

  /**
   * Must be set before getWatchLog is called, since that method calls equals on it.
   */
  public String watchType;

  public String getCurrentSecond() {
    return currentSecond;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDuration() {
    return duration;
  }

  public String getFirstFrameTime() {
    return firstFrameTime;
  }

  public String getLaunchTime() {
    return launchTime;
  }

  public String getMaxSecond() {
    return maxSecond;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getSubmitTime() {
    return submitTime;
  }

  public String getVideoId() {
    return videoId;
  }

  /**
   * Unlike the other log classes in this package, the keys here are camelCase and match the field
   * names. Each call returns a new object.
   */
  public JSONObject getWatchLog() throws JSONException {
    JSONObject watchLog = new JSONObject();
    watchLog.put("launchTime", getLaunchTime());
    watchLog.put("firstFrameTime", getFirstFrameTime());
    watchLog.put("deviceId", getDeviceId());
    watchLog.put("videoId", getVideoId());
    watchLog.put("orderId", getOrderId());
    watchLog.put("currentSecond", getCurrentSecond());
    watchLog.put("duration", getDuration());
    watchLog.put("submitTime", getSubmitTime());
    watchLog.put("maxSecond", getMaxSecond());
     // The value "master" is sent as "movie", and any other value, such as "trailer", is sent
     // unchanged. If watchType is null, this line throws NullPointerException, so setWatchType has
     // to come first.
     if (getWatchType().equals("master")){
       watchLog.put("watchType", "movie");
     }
     else {
       watchLog.put("watchType", getWatchType());
     }
    return watchLog;
  }

  public void setCurrentSecond(String currentSecond) {
    this.currentSecond = currentSecond;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setFirstFrameTime(String firstFrameTime) {
    this.firstFrameTime = firstFrameTime;
  }

  public void setLaunchTime(String launchTime) {
    this.launchTime = launchTime;
  }

  public void setMaxSecond(String maxSecond) {
    this.maxSecond = maxSecond;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setSubmitTime(String submitTime) {
    this.submitTime = submitTime;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getWatchType() {
    return watchType;
  }

  public void setWatchType(String watchType) {
    this.watchType = watchType;
  }
}
