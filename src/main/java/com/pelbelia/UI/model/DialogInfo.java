/*
 * Holds a dialog's title, subtitle, message, button label and click listener, plus an optional
 * result code. The Context constructors resolve string resource ids at once. The shorter
 * constructors chain to fuller ones, filling in no subtitle, code -1 and a null listener as
 * needed.
 */
package com.pelbelia.UI.model;

import android.content.Context;
import android.view.View;

public class DialogInfo
{
	public CharSequence title;
	public CharSequence subtitle;
	public CharSequence message;
	/**
	 * -1 marks "no result code" for hasResultCode, so a caller that passes -1 as a real code
	 * cannot tell it apart from none.
	 */
	private int resultCode = -1;
	public CharSequence buttonLabel;
	public View.OnClickListener clickListener;

	public DialogInfo(Context c, int title, int message, int subtitle, int resultCode, int buttonLabel, View.OnClickListener clickListener)
	{
		this.title = c.getString(title);
		this.message = c.getString(message);
		// Resource id 0 means no subtitle and yields null instead of calling getString.
		this.subtitle = subtitle == 0 ? null : c.getString(subtitle);
		this.resultCode = resultCode;
		this.buttonLabel = c.getString(buttonLabel);
		this.clickListener = clickListener;
	}

	public DialogInfo(Context c, int title, int message, int buttonLabel, View.OnClickListener clickListener)
	{
		// Passes subtitle 0 and result code -1, so the dialog has neither a subtitle nor a result
		// code.
		this(c, title, message, 0, -1, buttonLabel, clickListener);

	}

	public DialogInfo(CharSequence title, CharSequence message, CharSequence subtitle, int resultCode, CharSequence buttonLabel)
	{
		// Chains with a null click listener, leaving the dialog's button with no listener set.
		this(title, message, subtitle, resultCode, buttonLabel, null);
	}

	public DialogInfo(CharSequence title, CharSequence message, CharSequence subtitle, int resultCode, CharSequence buttonLabel, View.OnClickListener clickListener)
	{
		this.title = title;
		this.message = message;
		this.subtitle = subtitle;
		this.resultCode = resultCode;
		this.buttonLabel = buttonLabel;
		this.clickListener = clickListener;
	}

	public DialogInfo(Context c, int title, int message, int buttonLabel)
	{
		this(c, title, message, buttonLabel, null);
	}

	public boolean hasResultCode()
	{
		return resultCode != -1;
	}

	public int getResultCode()
	{
		return resultCode;
	}
}
