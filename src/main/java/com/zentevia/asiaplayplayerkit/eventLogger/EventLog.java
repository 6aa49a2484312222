/*
 * Gathers one playback event report: quality metrics as strings, a previous-action array and an
 * action array that grows with each setAction call. getEventLog turns these into a JSON object
 * with snake_case keys. releaseEventLog starts a fresh action array for the next report.
 * playToken, accessToken and apiEnvironmentTerritory are stored alongside but never written into
 * the JSON, so a caller that needs them must read them through their getters.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLog {
   public String resolution;
   public String score;
   public String bitrate;
   public String bandwidth;
   public String cdnEdgeIp;
   public String ping;
   public String frameRate;
   public String startTime;
   public String playTime;
   public String realTime;
   public String bufferCounts;
   public String delayTime;
   public String logType;
   public String insertedAt;
   public String apiEnvironmentTerritory;
   public String accessToken;
   public String reportId;

   /**
    * Only reachable through getPlayToken and setPlayToken; getEventLog does not include it.
    */
   public String playToken;

   /**
    * Empty until setPreviousAction supplies an array, so getEventLog sends an empty
    * previous_action array by default.
    */
   public JSONArray previousAction = new JSONArray();
   /**
    * Appended to by setAction and replaced, not cleared, by releaseEventLog.
    */
   public JSONArray action = new JSONArray();

   public JSONArray getAction() {
      return action;
   }

   /**
    * Returns a new object on each call, but the previous_action and action values are the live
    * arrays, not copies. An action added after this call therefore shows up in the returned object
    * too, unless releaseEventLog has swapped the array first. A string field left null is dropped
    * from the object, because JSONObject.put removes a key when given null.
    */
   public JSONObject getEventLog() throws JSONException {
      JSONObject eventLog = new JSONObject();
      eventLog.put("report_id", getReportId());
      eventLog.put("resolution", getResolution());
      eventLog.put("score", getScore());
      eventLog.put("bitrate", getBitrate());
      eventLog.put("bandwidth", getBandwidth());
      eventLog.put("cdn_edge_ip", getCdnEdgeIp());
      eventLog.put("ping", getPing());
      eventLog.put("frame_rate", getFrameRate());
      eventLog.put("start_time", getStartTime());
      eventLog.put("play_time", getPlayTime());
      eventLog.put("real_time", getRealTime());
      eventLog.put("buffer_counts", getBufferCounts());
      eventLog.put("delay_time", getDelayTime());
      eventLog.put("log_type", getLogType());
      eventLog.put("inserted_at", getInsertedAt());
      eventLog.put("previous_action", getPreviousAction());
      eventLog.put("action", getAction());
      return eventLog;
   }

   public String getApiEnvironmentTerritory() {
      return apiEnvironmentTerritory;
   }

   public String getAccessToken() {
      return accessToken;
   }

   public String getBandwidth() {
      return bandwidth;
   }

   public String getBitrate() {
      return bitrate;
   }

   public String getBufferCounts() {
      return bufferCounts;
   }

   public String getCdnEdgeIp() {
      return cdnEdgeIp;
   }

   public String getDelayTime() {
      return delayTime;
   }

   public String getFrameRate() {
      return frameRate;
   }

   public String getInsertedAt() {
      return insertedAt;
   }

   public String getLogType() {
      return logType;
   }

   public String getPing() {
      return ping;
   }

   public String getPlayTime() {
      return playTime;
   }

   public String getPlayToken() {
      return playToken;
   }

   public JSONArray getPreviousAction() {
      return previousAction;
   }

   public String getRealTime() {
      return realTime;
   }

   public String getReportId() {
      return reportId;
   }

   public String getResolution() {
      return resolution;
   }

   public String getScore() {
      return score;
   }

   public String getStartTime() {
      return startTime;
   }

   /**
    * Assigning a new array leaves any JSON built earlier still pointing at the old entries, so a
    * report already handed off is not emptied by this call.
    */
   public void releaseEventLog() {
      action = null;
      action = new JSONArray();
   }

   public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
   }

   /**
    * Each call adds one object with the keys action, timestamp, real_time, play_time and info to
    * the end of the action array. For example, three calls give a three-element array in call
    * order. The realTime and playTime passed here do not change the fields of the same names.
    */
   public void setAction(String action, String timestamp, String realTime, String playTime, String info) throws JSONException {
      JSONObject subObject = new JSONObject();
      subObject.put("action", action);
      subObject.put("timestamp", timestamp);
      subObject.put("real_time", realTime);
      subObject.put("play_time", playTime);
      subObject.put("info", info);
      this.action.put(subObject);
   }

   public void setApiEnvironmentTerritory(String apiEnvironmentTerritory) {
      this.apiEnvironmentTerritory = apiEnvironmentTerritory;
   }

   public void setBandwidth(String bandwidth) {
      this.bandwidth = bandwidth;
   }

   public void setBitrate(String bitrate) {
      this.bitrate = bitrate;
   }

   public void setBufferCounts(String bufferCounts) {
      this.bufferCounts = bufferCounts;
   }

   public void setCdnEdgeIp(String cdnEdgeIp) {
      this.cdnEdgeIp = cdnEdgeIp;
   }

   public void setDelayTime(String delayTime) {
      this.delayTime = delayTime;
   }

   public void setFrameRate(String frameRate) {
      this.frameRate = frameRate;
   }

   public void setInsertedAt(String insertedAt) {
      this.insertedAt = insertedAt;
   }

   public void setLogType(String logType) {
      this.logType = logType;
   }

   public void setPing(String ping) {
      this.ping = ping;
   }

   public void setPlayTime(String playTime) {
      this.playTime = playTime;
   }

   public void setPlayToken(String playToken){
      this.playToken=  playToken;
   }

   /**
    * Keeps a reference to the caller's array, so changes the caller makes to it afterwards appear
    * in later getEventLog output.
    */
   public void setPreviousAction(JSONArray previousAction) {
      this.previousAction = previousAction;
   }

   public void setRealTime(String realTime) {
      this.realTime = realTime;
   }

   public void setReportId(String reportId) {
      this.reportId = reportId;
   }

   public void setResolution(String resolution) {
      this.resolution = resolution;
   }

   public void setScore(String score) {
      this.score = score;
   }

   public void setStartTime(String startTime) {
      this.startTime = startTime;
   }
}
