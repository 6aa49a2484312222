/*
 * Holds the descriptive part of a playback session as plain strings: content and account ids, CDN,
 * watch type, device, OS and SDK versions, player type, order, DRM support and network type.
 * getReportLog turns them into a JSON object with snake_case keys. Nothing is validated or given a
 * default, so whatever the caller sets is what gets sent.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLog {
   /**
    * Every field is public and can also be set through its setter. getReportLog reads the values
    * through the getters, so a subclass that overrides a getter changes the JSON it produces.
    */
   public String cppId;
   public String accountId;
   public String movieId;
   public String cdn;
   public String watchType;
   public String deviceType;
   public String deviceModel;
   public String osVersion;
   public String sdkVersion;
   public String playerType;
   public String orderId;
   public String drmSupport;
   public String networkType;

   public String getAccountId() {
      return accountId;
   }

   public String getCdn() {
      return cdn;
   }

   public String getCppId() {
      return cppId;
   }

   public String getDeviceModel() {
      return deviceModel;
   }

   public String getDeviceType() {
      return deviceType;
   }

   public String getDrmSupport() {
      return drmSupport;
   }

   public String getMovieId() {
      return movieId;
   }

   public String getNetworkType() {
      return networkType;
   }

   public String getOrderId() {
      return orderId;
   }

   public String getOsVersion() {
      return osVersion;
   }

   public String getPlayerType() {
      return playerType;
   }

   /**
    * Builds a new object on each call. Every value is a string, so an id set as "42" is sent as
    * the JSON string "42", not as a number. Any field still null is omitted, because
    * JSONObject.put removes a key when the value is null.
    */
   public JSONObject getReportLog() throws JSONException {
      JSONObject reportLog = new JSONObject();
      reportLog.put("cpp_id", getCppId());
      reportLog.put("movie_id", getMovieId());
      reportLog.put("account_id", getAccountId());
      reportLog.put("cdn", getCdn());
      reportLog.put("watch_type", getWatchType());
      reportLog.put("device_type", getDeviceType());
      reportLog.put("device_model", getDeviceModel());
      reportLog.put("os_version", getOsVersion());
      reportLog.put("sdk_version", getSdkVersion());
      reportLog.put("player_type", getPlayerType());
      reportLog.put("order_id", getOrderId());
      reportLog.put("drm_support", getDrmSupport());
      reportLog.put("network_type", getNetworkType());
      return reportLog;
   }

   public String getSdkVersion() {
      return sdkVersion;
   }

   public String getWatchType() {
      return watchType;
   }

   public void setAccountId(String accountId) {
      this.accountId = accountId;
   }

   public void setCdn(String cdn) {
      this.cdn = cdn;
   }

   public void setCppId(String cppId) {
      this.cppId = cppId;
   }

   public void setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
   }

   public void setDeviceType(String deviceType) {
      this.deviceType = deviceType;
   }

   public void setDrmSupport(String drmSupport) {
      this.drmSupport = drmSupport;
   }

   public void setMovieId(String movieId) {
      this.movieId = movieId;
   }

   public void setNetworkType(String networkType) {
      this.networkType = networkType;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
   }

   public void setPlayerType(String playerType) {
      this.playerType = playerType;
   }

   public void setSdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
   }

   public void setWatchType(String watchType) {
      this.watchType = watchType;
   }
}
