/*
 * Takes a loaded Thermostat2 and copies its scene list into both the scenes fragment and its
 * picker adapter.
 */
package com.pelbelia.UI.setup;

import com.android.volley.Response;
import com.pelbelia.UI.model.Thermostat2;

class SceneLoadCallback2 implements Response.Listener {

    final ScenesFragment fragment;

    SceneLoadCallback2(ScenesFragment scenesFragment) {
        fragment = scenesFragment;
    }

    @Override
    public void onResponse(Object result) {
        handleSceneLoaded((Thermostat2) result);
    }

    public void handleSceneLoaded(Thermostat2 result)
    {
        // With no picker adapter the result is dropped and fragment.scenes keeps its old value.
        if(fragment.scenePickerAdapter != null)
        {
            fragment.scenes = result.scenes;
            fragment.scenePickerAdapter.setItems(result.scenes);
        }
    }
}
