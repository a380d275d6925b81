package com.pelbelia.UI.core;

import com.a.a.ac;
import com.a.a.w;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.model.ThermostatPreferences;

class PrefsErrorListener implements w {final ThermostatSync sync;final Runnable callback;PrefsErrorListener(ThermostatSync outer,Runnable callback){this.sync = outer;this.callback=callback;}
public void a(ac error){
sync.errorCount++;if(sync.errorCount<1){PreferencesSyncManager.getInstance().onFetchError(error);sync.handler.postDelayed(new RetryRunnable(this),20000);}else{sync.errorCount=0;NetworkManager.getInstance().showError("There was an error setting temperature. Your changes were not saved.");((ThermostatPreferences)PreferencesSyncManager.getInstance().getData()).syncRoomPrefs();PreferencesSyncManager.getInstance().finishFetch(true);}}}
