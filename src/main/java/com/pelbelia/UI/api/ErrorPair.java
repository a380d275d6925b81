/*
 * Pair whose first element is the string Error and whose second is the given message.
 */
package com.pelbelia.UI.api;

import android.util.Pair;

public class ErrorPair extends Pair {

   public ErrorPair(String message) {
      super("Error", message);
   }

}
