package com.pelbelia.UI.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ecoventsystems.pelbelia.R;

/**
 * Dialog builder showing title and message pairs in a fixed layout.
 */
public class DualMessageDialog extends AlertDialog.Builder {
    /**
     * The third title and message views are found but setTexts never fills them.
     */
    private TextView titleView, titleView2, titleView3;
    private TextView messageView, messageView2, messageView3;

    public DualMessageDialog(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // The layout is inflated with no parent, so its root layout parameters are not applied
        // until setView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_multiple, null, false);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        messageView = (TextView) view.findViewById(R.id.dialog_message);
        titleView2 = (TextView) view.findViewById(R.id.dialog_title2);
        messageView2 = (TextView) view.findViewById(R.id.dialog_message2);
        titleView3 = (TextView) view.findViewById(R.id.dialog_title3);
        messageView3 = (TextView) view.findViewById(R.id.dialog_message3);

        setView(view);
    }

    /**
     * For this implementation, we assume the following layout in the same order each time:
     * row 1: title1 message1
     * row 2: title2 message2
     *
     * @hide
     */
    public AlertDialog.Builder setTexts(int heading, int message, int heading2, int message2) {
        // Texts must be resource ids; every row stays visible even with no text.
        titleView.setText(heading);
        titleView2.setText(heading2);
        messageView.setText(message);
        messageView2.setText(message2);

        return this;
    }

    // Override methods with no-ops so we can't use the default methods

    @Override
    public AlertDialog.Builder setMessage(int resId) {
        // The single title and message setters do nothing; only setTexts fills the layout.
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(final CharSequence title) {
        return this;
    }
}
