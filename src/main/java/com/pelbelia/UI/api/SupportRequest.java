/*
 * Sends a support message to the cloud with device and hub diagnostics appended to the user's
 * comment. buildDiagnosticsText reads the shared HubSession and PreferencesSyncManager singletons,
 * so its output depends on whether a hub is connected and a token is stored when the request is
 * built. It is public, so the same text can be produced without sending anything.
 */
package com.pelbelia.UI.api;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.Thermostat2;

public class SupportRequest extends CloudRequest
{
	private static final String supportUrl = String.format(Locale.US, "%s/api/v1/support", "https://cloud.smartair.example");

	public SupportRequest(String comment, String name, String email, String externalId, String screenTag, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, supportUrl, buildSupportBody(comment, name, email, externalId, screenTag), connectionListener, statusListener);
	}

	public static String buildDiagnosticsText(String comment, String screenTag)
	{
		// comment must be non-null, since the StringBuilder(String) constructor throws on null.
		StringBuilder sb = new StringBuilder(comment);
		String serialNumber = HubSession.getInstance().getSerialNumber();
		// With no serial, the signed-in and system-state lines are skipped, so the text is the
		// comment, the not-connected line, then the OS and Device lines.
		if(TextUtils.isEmpty(serialNumber))
		{
			sb.append("\nNot Connected to Smart Hub");
		}
		else
		{
			sb.append("\nSmart Hub Serial Number: ").append(serialNumber);
			// The signed-in line appears only when a user is present; there is no line for signed
			// out.
			if(HubSession.getInstance().hasUser()) sb.append("\nSigned In: Yes");
			if(HubSession.getInstance().hasStoredToken())
			{
				// System state is read from synced preferences only when a token is stored.
				sb.append("\nSystem State: ").append(PreferencesSyncManager.getInstance().getData().systemState);
			}
		}
		sb.append("\nOS: Android ").append(Build.VERSION.RELEASE);
		sb.append("\nDevice: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL);
		if(!TextUtils.isEmpty(screenTag))
		{
			sb.append("\nScreen: ").append(screenTag);
		}
		return sb.toString();
	}

	private static JSONObject buildSupportBody(String comment, String name, String email, String externalId, String screenTag)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("name", name);
			body.put("email", email);
			body.put("comment", buildDiagnosticsText(comment, screenTag));
			// external_id is sent only when it is non-empty; name and email are always put, and a
			// null value drops its key.
			if(!TextUtils.isEmpty(externalId))
			{
				body.put("external_id", externalId);
			}
		}
		catch (JSONException e)
		{
		}

		return body;
	}

}
