package com.pelbelia.UI.managers;

import com.a.a.x;

import org.json.JSONObject;

class SampleReadListener implements x {final ApiState owner;SampleReadListener(ApiState outer){this.owner=outer;} 
public void a(Object response){handleResponse((JSONObject)response);}public void handleResponse(JSONObject response){owner.applyResponse(response,!owner.busy);}}
