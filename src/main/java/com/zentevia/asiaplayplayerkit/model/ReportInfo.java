/*
 * Groups the state of a report-id request: whether an id has been obtained, a retry flag, a
 * failure flag and the id itself, with plain accessors and no logic.
 */
package com.zentevia.asiaplayplayerkit.model;

public class ReportInfo {
    /**
     * PlayingInfo declares fields of the same names, but each object holds its own copies, so
     * setting one never updates the other.
     */
    public boolean isGetReportId = false;
    public boolean retryFlag = false;
    public boolean reportIdApiFailed = false;

    public String reportId;

    public boolean isGetReportId() {
        return isGetReportId;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }

    public boolean isReportIdApiFailed() {
        return reportIdApiFailed;
    }

    public String getReportId() {
        return reportId;
    }

    public void setGetReportId(boolean getReportId) {
        isGetReportId = getReportId;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void setReportIdApiFailed(boolean reportIdApiFailed) {
        this.reportIdApiFailed = reportIdApiFailed;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
