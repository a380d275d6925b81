/*
 * Turns a Volley error into one user-facing message and passes it to handleError, leaving the
 * connection and default texts to subclasses. Sources are tried in order: a non-empty error field
 * in a JSON response body, the connection message for a 404 or a no-connection or timeout error,
 * the error's own localized message, and the default message. Each path returns after a single
 * handleError call, and a null error gets the default message.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public abstract class ErrorResponseHandler implements Response.ErrorListener {

   public static boolean isNetworkError(VolleyError error) {
      return error instanceof NoConnectionError || error instanceof TimeoutError;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if(error != null) {
         if(error.networkResponse != null) {
            if(error.networkResponse.data != null) {
               // The bytes are decoded with the platform default charset. A body that is not JSON
               // throws here and falls through to the status check.
               String body = new String(error.networkResponse.data);
               try {
                  JSONObject resp = new JSONObject(body);
                  String errmsg = resp.optString("error");
                  if(!TextUtils.isEmpty(errmsg)) {
                     handleError(error, errmsg);
                     return;
                  }
               } catch(JSONException e) {}
            }

            // A 404 whose body has no error text, such as {}, is reported with
            // getConnectionErrorMessage().
            if(error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
               handleError(error, getConnectionErrorMessage());
               return;
            }
         }

         if(isNetworkError(error)) {
            handleError(error, getConnectionErrorMessage());
            return;
         }

         if(!TextUtils.isEmpty(error.getLocalizedMessage())) {
            handleError(error, error.getLocalizedMessage());
            return;
         }
      }

      handleError(error, getDefaultErrorMessage());
   }

   public abstract void handleError(VolleyError error, String message);
   
   public abstract String getConnectionErrorMessage();
   
   public abstract String getDefaultErrorMessage();
}
