/*
 * Sends JSON event payloads over HTTP through Volley. Each send method wraps its body in a
 * JsonArrayRequestQueue or JsonObjectRequestQueue, gives it the caller's priority and adds it to
 * one static RequestQueue, which is built from the application context the first time it is
 * needed. On success the optional listener gets the URL and the response text. On failure the
 * error is logged by its type and the listener is not called. The listener belongs to each
 * instance, while all instances share the queue.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class makes Volley's JsonArrayRequest and JsonObjectRequest throw Request to Google VOLLEY library
 * Then VOLLEY library handles Request for User.
 */

public class ASAPEventLogger {
   /**
    * Log tag taken from the class's simple name, so renaming the class changes the tag seen in
    * logs.
    */
   public final String TAG = ASAPEventLogger.class.getSimpleName();
   /**
    * Passed to getRequestQueue on every send, but it is only used by the first send in the
    * process, the one that creates the shared queue; after that it is ignored.
    */
   public Context context;

   /**
    * Integer codes for the method argument of the send methods. They are handed to Volley
    * unchanged, so they must keep the same values as Volley's own Request.Method constants.
    */
   public interface Method {
      int DEPRECATED_GET_OR_POST = -1;
      int GET = 0;
      int POST = 1;
      int PUT = 2;
      int DELETE = 3;
      int HEAD = 4;
      int OPTIONS = 5;
      int TRACE = 6;
      int PATCH = 7;
   }

   public ASAPEventLogger(Context context) {
      this.context = context;
   }

   /**
    * Queues a request whose body is a JSON array and returns at once; the two lambdas run later,
    * when Volley delivers the result. The listener field is read at delivery time, not at send
    * time, so the listener called is whichever one is set when the response arrives.
    */
   public void sendJsonArrayRequest(int method
           , String url
           , Map<String, String> header
           , JSONArray jsonArray
           , Request.Priority priority) {
      PlayerLogger.d(TAG, "sendJsonObjectRequest : " + jsonArray);

      // The response here is the inner "data" array pulled out by
      // JsonArrayRequestQueue.parseNetworkResponse, so the listener sees the text of that array,
      // not the whole body.
      JsonArrayRequest jsonArrayRequest = new JsonArrayRequestQueue(method, url, header, jsonArray, response -> {
         if(asapEventLoggerEvent !=null)
            asapEventLoggerEvent.onEvent(url, response.toString());

         PlayerLogger.d(TAG, "onResponse : " + url + ", " + response.toString());
      }, error -> {
         PlayerLogger.d(TAG, "onErrorResponse : " + url + ", " + error.toString());

         NetworkResponse response = error.networkResponse;
         // NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested
         // before the NetworkError branch to get the "Time out" message.
         if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.e(TAG, "Time out");
         } else if (error instanceof AuthFailureError) {
            // An auth failure may come without a network response, e.g. when building headers fails.
            Log.e(TAG, "response.statusCode : " + (response != null ? response.statusCode : null));
            Log.e(TAG, "AuthFailureError, " + (response != null ? response.statusCode : null));
         } else if (error instanceof ServerError) {
            Log.e(TAG, "ServerError : " + response.statusCode);
         } else if (error instanceof NetworkError) {
            Log.e(TAG, "NetworkError : " + (response != null ? response.statusCode : null));
         } else if (error instanceof ParseError) {
            Log.e(TAG, "ParseError");
         }
      }){
         // Without this override Volley uses its default NORMAL priority; with it, the shared
         // queue orders this request by the caller's priority.
         @Override
         public Request.Priority getPriority() {
            return priority;
         }
      };

      // A single shared RequestQueue is reused for every send.
      RequestQueue requestQueue = getRequestQueue(context);
      requestQueue.add(jsonArrayRequest);
   }


   /**
    * Follows the same flow as sendJsonArrayRequest, but JsonObjectRequestQueue parses the whole
    * response body as a single JSON object, and the listener receives that object as text.
    */
   public void sendJsonObjectRequest(int method
           , String url
           , Map<String, String> header
           , JSONObject jsonObject
           , Request.Priority priority) {
      PlayerLogger.d(TAG, "sendJsonObjectRequest : " + jsonObject);

      JsonRequest jsonRequest = new JsonObjectRequestQueue(method, url, header, jsonObject, response -> {
         if(asapEventLoggerEvent !=null)
            asapEventLoggerEvent.onEvent(url, response.toString());

         PlayerLogger.d(TAG, "onResponse : " + url + ", " + response.toString());
      }, error -> {
         PlayerLogger.d(TAG, "onErrorResponse : " + url + ", " + error.toString());

         NetworkResponse response = error.networkResponse;
         if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.e(TAG, "Time out");
         } else if (error instanceof AuthFailureError) {
            Log.e(TAG, String.valueOf(response != null ? response.statusCode : null));
            Log.e(TAG, "AuthFailureError, " + (response != null ? response.statusCode : null));
         } else if (error instanceof ServerError) {
            Log.e(TAG, "ServerError, " + response.statusCode);
         } else if (error instanceof NetworkError) {
            Log.e(TAG, "NetworkError, " + (response != null ? response.statusCode : null));
         } else if (error instanceof ParseError) {
            // a parse failure carries no network response
            Log.e(TAG, "ParseError, " + (response != null ? response.statusCode : null));
         }
      }){
         @Override
         public Request.Priority getPriority() {
            return priority;
         }
      };

      RequestQueue requestQueue = getRequestQueue(context);
      requestQueue.add(jsonRequest);
   }

   /**
    * Static, so every ASAPEventLogger instance posts through the same queue. Once created, it is
    * reused for the life of the process.
    */
   private static RequestQueue sharedRequestQueue;

   /**
    * Synchronized so that two threads sending at the same moment cannot each create a queue. The
    * application context is used so the queue does not keep a shorter-lived context, such as an
    * Activity passed to the constructor, alive.
    */
   private static synchronized RequestQueue getRequestQueue(Context context) {
      if (sharedRequestQueue == null) {
         sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
      }
      return sharedRequestQueue;
   }

   /**
    * May be null; both success handlers check it before calling.
    */
   public ASAPEventLoggerEvent asapEventLoggerEvent;

   public void setASAPEventLoggerListener(ASAPEventLoggerEvent asapEventLoggerEvent){
      this.asapEventLoggerEvent = asapEventLoggerEvent;
   }

   /**
    * Callback with the request URL and the response text; it is called only from the success
    * handlers.
    */
   public interface ASAPEventLoggerEvent {
      void onEvent(String url, String response);
   }
}
