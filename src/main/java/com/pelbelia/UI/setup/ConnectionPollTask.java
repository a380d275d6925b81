package com.pelbelia.UI.setup;

import com.pelbelia.UI.api.UpdateZoneRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.model.Thermostat;

/**
 * Checks whether the thermostat being set up has reported in, and either advances setup or polls
 * again.
 */
class ConnectionPollTask implements Runnable
{
	final ZenSetupFragment screen;
	
	ConnectionPollTask(ZenSetupFragment screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void run()
	{
		// Replacing uses the existing thermostat's id; otherwise createdThermostat must be
		// non-null or this throws.
		long thermostatId = (screen.existingThermostat != null) ?
				screen.existingThermostat.id : screen.createdThermostat.id;
		
		boolean connected = false;
		// A zone counts as connected only once it has thermostatInfo, not merely when its id
		// exists.
		for (Thermostat thermostat : HomeStructureState.getInstance().getData().getZones())
		{
			if (thermostat.id == thermostatId && thermostat.thermostatInfo != null)
			{
				connected = true;
				break;
			}
		}
		
		if (connected)
		{
			// It's connected; cancel timeouts and transition to step 4.
			screen.cancelTimeouts();
			
			// isReplacing() alone is not enough; the existing thermostat must itself have
			// thermostatInfo before its name is carried over.
			if (screen.isReplacing() && screen.existingThermostat.thermostatInfo != null)
			{
				// If we're replacing an existing thermostat, get its new device name
				// and apply that to the new zone.
				
				String name = screen.nameInput.getText().toString();
				
				UpdateZoneRequest updateRequest = new UpdateZoneRequest(
					HubSession.getInstance().getApiUrl(),
					screen.existingThermostat, name,
					new NameFetchCallback(this), screen.errorHandler
				);
				
				// Step 4 is shown without waiting for the rename; the callback applies the name
				// later.
				NetworkManager.getInstance().enqueue(updateRequest);
				screen.showStep(4);
			}
			else
			{
				screen.showStep(4);
			}
		}
		else
		{
			// Not connected; refresh home structure and re-schedule timeouts.
			HomeStructureState.getInstance().finishFetch(false);
			
			// Marking the state unloaded first makes refresh() fetch again instead of reusing
			// cached zones.
			HomeStructureState.getInstance().refreshWithDefaults();
			// Polls again in 5 seconds; this repeats until connected or the progress timeout ends
			// setup.
			screen.handler.postDelayed(screen.connectionPollTask, 5000L);
		}
	}
}
