/*
 * Carries one request's body, status code and status message back from executeConnection.
 */
package com.zentevia.asiaplayplayerkit.task;

public class HttpResponse {
    public String bodyString;
    public int responseCode;
    public String responseMessage;
}
