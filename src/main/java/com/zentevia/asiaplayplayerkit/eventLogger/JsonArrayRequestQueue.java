/*
 * A Volley array request for servers that answer with a JSON object wrapping the wanted array
 * under "data": a body of {"data":[1,2]} is delivered as the array [1,2]. It also applies a fixed
 * retry policy and uses the caller's header map when one is given.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequestQueue extends JsonArrayRequest {

   public Response.Listener<JSONArray> listener;
   public Map<String, String> headers;

   public JsonArrayRequestQueue(int method, String url, Map<String, String> header, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
      super(method, url, jsonRequest, listener, errorListener);

      // The first attempt times out after 5000 ms; with a multiplier of 1.0, DefaultRetryPolicy
      // doubles the timeout on each of the 2 retries, so there are up to three attempts of 5000,
      // 10000 and 20000 ms.
      DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 2, 1.0f);
      setRetryPolicy(defaultRetryPolicy);

      this.listener = listener;
      this.headers = header;
   }

   @Override
   public Map<String, String> getHeaders() throws AuthFailureError {
      // A null map falls back to Volley's default headers; a non-null map is sent as given and
      // replaces them entirely.
      if (this.headers == null) {
         return super.getHeaders();
      } else {
         return this.headers;
      }
   }

   @SuppressWarnings("deprecation")
   @Override
   public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
      try {
         // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1
         // when that header names none.
         String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
         JSONObject jsonObject = new JSONObject(jsonString);
         // A body that is a bare array, or one with no "data" array, throws JSONException here,
         // which reaches the error listener as a ParseError.
         jsonString = jsonObject.getJSONArray("data").toString();
         return Response.success(new JSONArray(jsonString),
                 HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError(e));
      } catch (JSONException je) {
         return Response.error(new ParseError(je));
      }
   }

   @Override
   public void deliverResponse(JSONArray response) {
      listener.onResponse(response);
   }
}
