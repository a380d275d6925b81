package com.pelbelia.UI.managers;

import com.a.a.ac;
import com.a.a.w;

class FetchErrorHandler implements w {final ApiState owner;FetchErrorHandler(ApiState outer){owner=outer;}
public void a(ac error){
synchronized ("stateMutex"){owner.fetching=false;owner.handleError(error);owner.notifyErrors(error);}}}
