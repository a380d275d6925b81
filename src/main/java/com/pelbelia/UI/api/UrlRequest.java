/*
 * Plain Volley GET for any full URL with an empty JSON body and none of BaseRequest's token or
 * auth hooks.
 */
package com.pelbelia.UI.api;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

public class UrlRequest extends JsonObjectRequest
{
	public UrlRequest(String url, Response.Listener connectionListener, Response.ErrorListener statusListener)
	{
		super(Request.Method.GET, url, new JSONObject(), connectionListener, statusListener);
	}
}
