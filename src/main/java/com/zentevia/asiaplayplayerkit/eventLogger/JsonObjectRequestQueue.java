/*
 * A Volley object request that parses the whole response body as one JSON object, applies a fixed
 * retry policy and sends the caller's header map when one is given. The listener is kept so
 * deliverResponse can pass the parsed object straight to it.
 */
package com.zentevia.asiaplayplayerkit.eventLogger;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequestQueue extends JsonObjectRequest {

   public Response.Listener<JSONObject> listener;
   public Map<String, String> headers;

   public JsonObjectRequestQueue(int method, String url, Map<String, String> header, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      super(method, url, jsonRequest, listener, errorListener);

      // 5000 ms first timeout and 2 retries; the 1.0 multiplier doubles the timeout on each retry,
      // giving attempts of 5000, 10000 and 20000 ms.
      DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 2, 1.0f);
      setRetryPolicy(defaultRetryPolicy);

      this.listener = listener;
      this.headers = header;
   }

   @Override
   public Map<String, String> getHeaders() throws AuthFailureError {
      // With no map from the caller Volley's default headers are used; otherwise only the caller's
      // map is sent.
      if (this.headers == null) {
         return super.getHeaders();
      } else {
         return this.headers;
      }
   }

   @SuppressWarnings("deprecation")
   @Override
   public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
      try {
         // Decoded with the charset named in Content-Type, or ISO-8859-1 when none is named; a
         // body that is not a JSON object, such as a bare array, ends as a ParseError.
         String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
         return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError(e));
      } catch (JSONException je) {
         return Response.error(new ParseError(je));
      }
   }

   @Override
   public void deliverResponse(JSONObject response) {
      listener.onResponse(response);
   }
}
