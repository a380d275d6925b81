/*
 * AlertDialog builder that replaces the platform title and message with two text views from a
 * custom layout. Both views start hidden; each setTitle or setMessage overload fills its view and
 * makes it visible, so a dialog built without a title shows only the message. Every overload
 * returns this for chaining.
 */
package com.pelbelia.UI.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

public class TitleMessageDialog extends AlertDialog.Builder {

    private TextView titleView;
    private TextView messageView;

    public TitleMessageDialog(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_basic, null, false);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        messageView = (TextView) view.findViewById(R.id.dialog_message);

        // Hidden until a setter runs, so an unset title or message takes no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        setView(view);
    }

    @Override
    public AlertDialog.Builder setMessage(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);

        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // Spannable messages get a LinkMovementMethod so their link spans respond to taps. A later
        // plain message keeps any method set earlier, since nothing here removes it.
        if (message instanceof Spannable) {
            messageView.setMovementMethod(new LinkMovementMethod());
        }

        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);

        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(final CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }
}
