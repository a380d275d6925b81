package com.pelbelia.UI.api;

import android.text.TextUtils;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.n;
import com.a.a.w;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks one message per error and passes it to handleError. A null error gets the default message.
 */
public abstract class ErrorResponseHandler implements w {

   public static boolean isNetworkError(ac error) {
      return error instanceof n || error instanceof ab;
   }

   @Override
   public void a(ac error) {
      if(error != null) {
         if(error.a != null) {
            if(error.a.b != null) {
               // A body that is not JSON, or has no "error" field, falls through to the later
               // checks.
               String bs = new String(error.a.b);
               try {
                  JSONObject resp = new JSONObject(bs);
                  String errmsg = resp.optString("error");
                  if(!TextUtils.isEmpty(errmsg)) {
                     handleError(error, errmsg);
                     return;
                  }
               } catch(JSONException e) {}
            }

            // A 404 is reported as a connection failure, not as a server message.
            if(error.a.a == 404) {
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

      // Reached for a null error, or when no earlier branch produced a message.
      handleError(error, getDefaultErrorMessage());
   }

   public abstract void handleError(ac error, String message);
   
   public abstract String getConnectionErrorMessage();
   
   public abstract String getDefaultErrorMessage();
}
