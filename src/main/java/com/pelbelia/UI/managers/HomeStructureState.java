/*
 * Holds the home structure. It starts from the copy saved in the local database under the
 * session's serial number, or from an empty home, so getData is non-null after construction.
 * Outside demo mode, each applied server response is saved back to the database. A read listener
 * registered at construction relinks loaded alerts to the new rooms. It also tracks per-room fetch
 * hours through isRecentlyFetched.
 */
package com.pelbelia.UI.managers;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.api.RequestFactory;
import com.pelbelia.UI.api.request.StructureRequest;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.core.NetworkManager;
import com.pelbelia.UI.database.HomeDatabaseHelper;
import com.pelbelia.UI.model.Home;
import com.pelbelia.UI.model.Room;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeStructureState extends ApiState<Home> {
   
   public static HomeStructureState instance;
   
   

   /**
    * Maps room id to the epoch hour of its last isRecentlyFetched miss.
    */
   private final HashMap roomTimestamps;
   private Response.Listener structureListener;
   
   public HomeStructureState(Context context) {
      super(context);
      this.roomTimestamps= new HashMap();
      this.structureListener = new StructureListener(this);
      
      String serial = HubSession.getInstance().getSerialNumber();
      if(!TextUtils.isEmpty(serial)) {
         JSONObject homeData = HomeDatabaseHelper.getInstance().getHome(serial);
         if(homeData != null) {
            this.data = Home.parse(homeData);
         }
      }
      
      if(data == null) {
         this.data = new Home();
      }
      
      // Registered here so that every applied structure also updates alert device links.
      this.addReadListener(this.structureListener);
   }

   public static HomeStructureState getInstance() {
      return HomeStructureState.instance;
   }

   public static void init(Context context) {
      HomeStructureState.instance = new HomeStructureState(context);
      Room.roomTypeNames = context.getResources()
            .getStringArray(R.array.room_type);
   }

   protected Home parseStructure(JSONObject response) {
      return Home.parse(response);
   }

   @Override
   protected int sampleResId() {
      return R.string.sample_data_home_structure;
   }

   @Override
   protected Object parseResponse(JSONObject response) {
      return this.parseStructure(response);
   }
   
   /**
    * Returns true if the room was recorded in this clock hour or later; otherwise it records this
    * hour and returns false. For example, a first call in hour 5 stores 5 and returns false, a
    * second call in hour 5 returns true, and a call in hour 6 stores 6 and returns false.
    */
   public boolean isRecentlyFetched(long roomId) {
      synchronized(this.roomTimestamps) {
         long thisHour = (System.currentTimeMillis()/1000)/60/60;
         if(roomTimestamps.containsKey(roomId)) {
            if((Long)roomTimestamps.get(roomId) >= thisHour) {
               return true;
            }
         }
         
         this.roomTimestamps.put(roomId, thisHour);
         return false;
      }
      
   }
   

   @Override
   public void clearData () {
       // Resets to an empty home rather than null and forgets every room fetch hour; the saved
       // database copy is not touched.
       this.data = new Home();
       this.roomTimestamps.clear();
   }
   
   @Override
   protected boolean shouldPersist(JSONObject response) {
      // Demo responses are never saved, so sample data does not overwrite the stored home.
      if(HubSession.demoMode) {
         return false;
      }
      
      
      HomeDatabaseHelper.getInstance().saveHome(HubSession.getInstance().getSerialNumber(), response);

      return true;
   }

   @Override
   protected void fetchRemote(boolean remote, boolean retry,
         Response.Listener responseListener, Response.ErrorListener errorListener) {
      NetworkManager.getInstance().enqueue(
            RequestFactory.createRequest(new StructureRequest(), remote,
                  retry, responseListener, errorListener));
   }
}
