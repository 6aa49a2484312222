/*
 * Holds a report id with a status text and speed-test and traceroute results, all as strings, and
 * serialises them to JSON through getStatusLog.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusLog {
   public String reportId;
   public String status;
   public String speedTest;
   public String traceRoute;

   public String getReportId() {
      return reportId;
   }

   public String getSpeedTest() {
      return speedTest;
   }

   public String getStatus() {
      return status;
   }

   /**
    * The keys speedtest and traceroute are all lowercase, unlike the field names, so renaming the
    * fields must not change these key strings; null fields are left out of the object.
    */
   public JSONObject getStatusLog() throws JSONException {
      JSONObject statusLog = new JSONObject();
      statusLog.put("report_id", getReportId());
      statusLog.put("status", getStatus());
      statusLog.put("speedtest", getSpeedTest());
      statusLog.put("traceroute", getTraceRoute());
      return statusLog;
   }

   public String getTraceRoute() {
      return traceRoute;
   }

   public void setReportId(String reportId) {
      this.reportId = reportId;
   }

   public void setSpeedTest(String speedTest) {
      this.speedTest = speedTest;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public void setTraceRoute(String traceRoute) {
      this.traceRoute = traceRoute;
   }
}
