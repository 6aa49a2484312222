/*
 * Holds one playback report's quality figures as strings, plus a growing list of timestamped user
 * actions, and turns them into a JSON object with snake_case keys through getActionLog. Each
 * setAction call appends one entry to action. releaseActionLog swaps in an empty array so the next
 * report starts with no actions, while previousAction is supplied separately by the caller.
 * accessToken and apiEnvironmentTerritory are stored here but are never written into the JSON.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLog {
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
   /**
    * This field and accessToken are read only through their getters; getActionLog leaves both out.
    */
   public String apiEnvironmentTerritory;
   public String accessToken;
   public String reportId;

   /**
    * Starts empty, so getActionLog emits an empty previous_action array until setPreviousAction is
    * called.
    */
   public JSONArray previousAction = new JSONArray();
   /**
    * Collects the entries from setAction in call order; releaseActionLog replaces it with a new
    * empty array instead of clearing it.
    */
   public JSONArray action = new JSONArray();

   public JSONArray getAction() {
      return action;
   }

   /**
    * Builds a new object on each call, but puts the two action arrays in by reference. Entries
    * appended later therefore also appear in an object already returned, until releaseActionLog
    * swaps the array. A field that is still null is simply absent from the result, because
    * JSONObject.put removes the key for a null value.
    */
   public JSONObject getActionLog() throws JSONException {
      JSONObject actionLog = new JSONObject();
      actionLog.put("report_id", getReportId());
      actionLog.put("resolution", getResolution());
      actionLog.put("score", getScore());
      actionLog.put("bitrate", getBitrate());
      actionLog.put("bandwidth", getBandwidth());
      actionLog.put("cdn_edge_ip", getCdnEdgeIp());
      actionLog.put("ping", getPing());
      actionLog.put("frame_rate", getFrameRate());
      actionLog.put("start_time", getStartTime());
      actionLog.put("play_time", getPlayTime());
      actionLog.put("real_time", getRealTime());
      actionLog.put("buffer_counts", getBufferCounts());
      actionLog.put("delay_time", getDelayTime());
      actionLog.put("log_type", getLogType());
      actionLog.put("inserted_at", getInsertedAt());
      actionLog.put("previous_action", getPreviousAction());
      actionLog.put("action", getAction());
      return actionLog;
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
    * Because this assigns a new array instead of emptying the old one, a JSON object built earlier
    * by getActionLog keeps the entries it already points to.
    */
   public void releaseActionLog() {
      action = null;
      action = new JSONArray();
   }

   public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
   }

   /**
    * Appends one object with the keys action, timestamp, real_time, play_time and info; for
    * example, two calls give a two-element array in call order. The realTime and playTime
    * arguments go only into this entry and leave the fields of the same names unchanged.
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

   /**
    * Stores the caller's array itself, not a copy, so later changes the caller makes to it show up
    * in the next getActionLog result.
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
