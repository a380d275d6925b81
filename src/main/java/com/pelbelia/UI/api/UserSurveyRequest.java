/*
 * POSTs a numeric rating with optional comments to the cloud user-survey endpoint.
 */
package com.pelbelia.UI.api;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;

public class UserSurveyRequest extends AuthorizedRequest
{
	private static final String userSurveyUrl = String.format(Locale.US, "%s/api/v1/user_survey", "https://cloud.smartair.example");

	public UserSurveyRequest(int rating, String comments, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.POST, userSurveyUrl, buildSurveyBody(rating, comments), connectionListener, statusListener);
	}

	private static JSONObject buildSurveyBody(int rating, String comments)
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("rating", rating);
			// Null or empty comments are left out, so rating 4 with no text sends just
			// {"rating":4}; the rating is sent as given.
			if(!TextUtils.isEmpty(comments))
			{
				body.put("comments", comments);
			}
		}
		catch (JSONException e)
		{

		}

		return body;
	}
}
