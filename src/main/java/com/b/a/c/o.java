package com.b.a.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds and shows the dialog; a Runnable so it can be posted to the UI thread, where dialogs must
 * be created.
 */
class o implements Runnable {
   final h e;
   final Activity a;
   final u b;
   final ax c;
   final a.a.a.a.a.g.o d;

   o(h owner, Activity activity, u callback, ax strings, a.a.a.a.a.g.o settings) {
      this.e = owner;
      this.a = activity;
      this.b = callback;
      this.c = strings;
      this.d = settings;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.a);
      DialogInterface.OnClickListener neutralListener = new p(this);
      float density = this.a.getResources().getDisplayMetrics().density;
      int padding = h.b(density, 5);
      TextView messageView = new TextView(this.a);
      // Mask 15 combines web, email, phone and map links, so all four become tappable in the
      // message.
      messageView.setAutoLinkMask(15);
      messageView.setText(this.c.b());
      messageView.setTextAppearance(this.a, android.R.style.TextAppearance_Medium);
      messageView.setPadding(padding, padding, padding, padding);
      // Keeping the text unfocusable leaves focus and key navigation to the dialog buttons.
      messageView.setFocusable(false);
      ScrollView scrollView = new ScrollView(this.a);
      scrollView.setPadding(h.b(density, 14), h.b(density, 2), h.b(density, 10), h.b(density, 12));
      scrollView.addView(messageView);
      // Not cancelable, so back or outside taps cannot dismiss it; the neutral button is always
      // present.
      builder.setView(scrollView).setTitle(this.c.a()).setCancelable(false).setNeutralButton(this.c.c(), neutralListener);
      // The negative and positive buttons are only shown when the settings enable them.
      if(this.d.d) {
         DialogInterface.OnClickListener negativeListener = new q(this);
         builder.setNegativeButton(this.c.e(), negativeListener);
      }

      if(this.d.f) {
         DialogInterface.OnClickListener positiveListener = new r(this);
         builder.setPositiveButton(this.c.d(), positiveListener);
      }

      builder.show();
   }
}
