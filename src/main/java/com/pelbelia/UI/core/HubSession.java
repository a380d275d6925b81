/*
 * Keeps the app's hub connection state in memory and in two SharedPreferences stores: the default
 * one, and "android_minimum_version", which also holds version data, the Celsius flag and the
 * contractor account. The constructor loads everything, re-sends the GCM id when the stored user
 * lacks it, and pushes identity to Crashlytics. getIpAddress resolves the hub address for the
 * current Wi-Fi network from a per-SSID key. recordFailedAttempt and ConnectionFailureHandler
 * share failureCounts to trigger rediscovery. Token deletes that fail are kept in tokensToDelete
 * and resent on login, logout and GCM registration. init(Context) must run before getInstance
 * returns anything but null.
 */
package com.pelbelia.UI.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.pelbelia.UI.api.CreateSessionRequest;
import com.pelbelia.UI.api.DeleteSessionRequest;
import com.pelbelia.UI.api.VersionRequest;
import com.pelbelia.UI.database.HomeDatabaseHelper;
import com.pelbelia.UI.managers.AlertsState;
import com.pelbelia.UI.managers.HomeStructureState;
import com.pelbelia.UI.managers.PreferencesSyncManager;
import com.pelbelia.UI.managers.StatusSyncManager;
import com.pelbelia.UI.model.ConnectionSettings;
import com.pelbelia.UI.model.UserAccount2;
import com.pelbelia.UI.model.UserAccount;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Manages persistence for the hub connection, auth token, etc.
 */
public class HubSession {

    /**
     * Set only by init, so it is null until init runs.
     */
    public static HubSession instance;
    /**
     * A static flag shared by all code. It is true between enterDemoMode and exitDemoMode or
     * logout, and it suppresses network work in registerGcmId, needsRefresh and RoomPrefsSync, as
     * well as contractor mode.
     */
    public static boolean demoMode = false;

    private WifiManager wifiManager;
    SharedPreferences prefs;

    private String serialNumber;
    private String email;
    /**
     * A second store holding version limits, the tablet URL, the Celsius flag and the contractor.
     * logout clears only prefs, so these values survive logout.
     */
    SharedPreferences versionPrefs;
    private boolean eligibleForSurvey;
    public boolean useCelsius = false;
    private String gcmRegistrationId;
    public UserAccount user;
    /**
     * Milliseconds to add to the device clock to get hub time. It is computed in setHubTime and
     * persisted as "hubTimeOffset".
     */
    private long hubTimeOffset;
    /**
     * Session tokens whose delete request failed. The delete callbacks mirror this set to the
     * "tokens_to_delete" pref, and retryPendingTokenDeletes resends them.
     */
    Set tokensToDelete;

    /**
     * ssid is the network the cached ipAddress belongs to. A non-empty overrideIp takes precedence
     * over both in getIpAddress.
     */
    private String ipAddress, ssid, overrideIp;
    String token;

    /**
     * Maps an SSID to the millisecond time markSsidSeen last ran for it. It is held in memory
     * only, so it starts empty on every construction.
     */
    private HashMap lastSeenTimes = new HashMap();
    /**
     * Maps an SSID to its count of consecutive failures. recordFailedAttempt and
     * ConnectionFailureHandler update it, and clearFailures removes entries. It is package-visible
     * so the handler can reach it.
     */
    final HashMap failureCounts = new HashMap();

    public HubSession(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        versionPrefs = context.getSharedPreferences("android_minimum_version", Context.MODE_PRIVATE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        useCelsius = versionPrefs.getBoolean("isCelsius", false);
        serialNumber = prefs.getString("serial_number", null);
        ssid = prefs.getString("ssid", null);
        // With a stored SSID, the IP saved for it is loaded directly. Otherwise the current Wi-Fi
        // SSID is tried, and ssid is adopted only if an IP was stored for that network.
        if (!TextUtils.isEmpty(ssid)) {
            ipAddress = prefs.getString(ipKeyFor(ssid), null);
        } else {
            if (isConnectedToNetwork()) {
                String currentSsid = wifiManager.getConnectionInfo().getSSID();
                loadIpForSsid(currentSsid);
            }
        }
        overrideIp = prefs.getString("overrideIP", null);
        token = prefs.getString("token", null);
        hubTimeOffset = prefs.getLong("hubTimeOffset", 0l);
        user = UserAccount.load(prefs);
        email = prefs.getString("email", null);
        gcmRegistrationId = prefs.getString("gcm_registration_id", null);
        // The GCM id is sent again when a user exists, the local id is non-empty, and the user's
        // stored gcmId is empty or different. The null callbacks mean the result is ignored.
        if (user != null && (TextUtils.isEmpty(user.gcmId)
                || !user.gcmId.equals(gcmRegistrationId))
                && !TextUtils.isEmpty(gcmRegistrationId)) {
            registerGcmId(gcmRegistrationId, null, null);
        }
        eligibleForSurvey = prefs.getBoolean("isEligibleForProInstallSurvey", false);

        // Copied into a new HashSet so the delete callbacks can add to it and remove from it
        // before writing it back.
        tokensToDelete = new HashSet(prefs.getStringSet("tokens_to_delete", new HashSet()));

        // Runs last so Crashlytics sees the fully loaded user, serial number and contractor.
        updateAnalytics();
    }

    /**
     * isContractorMode implies that a contractor is stored, so getContractor is non-null in that
     * branch. Empty strings are passed to Crashlytics as null.
     */
    private void updateAnalytics() {
        String email;
        if (isContractorMode()) {
            email = getContractor().email;
        } else {
            email = getUserEmail();
        }
        Crashlytics.setUserEmail(TextUtils.isEmpty(email) ? null : email);
        Crashlytics.setUserIdentifier(TextUtils.isEmpty(serialNumber) ? null : serialNumber);
        String name = user == null ? null : user.getFullName();
        Crashlytics.setUserName(!TextUtils.isEmpty(name) ? name : null);
    }

    /**
     * Resends a delete for every pending token. A token leaves the set only when
     * TokenDeleteCallback reports success.
     */
    final void retryPendingTokenDeletes() {
        Iterator iter = tokensToDelete.iterator();
        while (iter.hasNext()) {
            String token = (String) iter.next();
            sendTokenDelete(token);
        }
    }

    /**
     * Determine whether we need to send the user to the login screen.
     *
     * @return if the user will have to log in to get going
     */
    private boolean needsLogin() {
        // Login is needed only when there is no user-bound serial number and no address resolves.
        // A fresh install with empty prefs gives true.
        return !hasSerialNumber() && TextUtils.isEmpty(getIpAddress());
    }

    public static HubSession getInstance() {
        return HubSession.instance;
    }

    public static void init(Context context) {
        HubSession.instance = new HubSession(context);
    }

    public static String buildApiUrl(String ipAddress) {
        String format = "https://%s:%d/api";
        String url = String.format(Locale.US, format, ipAddress, 60000);
        return url;
    }

    /**
     * An empty SSID clears ipAddress. Otherwise ipAddress becomes the value stored under
     * "IP_<ssid>", possibly null, and ssid switches only when that lookup finds something, so a
     * miss keeps the previous network's ssid.
     */
    private void loadIpForSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            ipAddress = null;
        } else {
            // Uses the same lock object as getIpAddress, which calls this method while already
            // holding it. Java monitors are reentrant, so this does not block.
            synchronized ("ipAddress") {
                this.ipAddress = prefs.getString(ipKeyFor(ssid), null);
                if (!TextUtils.isEmpty(ipAddress)) {
                    this.ssid = ssid;

                }
            }
        }
    }

    /**
     * Empty tokens are skipped. On success TokenDeleteCallback drops the token from the pending
     * set; on failure TokenDeleteRequest adds it.
     */
    private void sendTokenDelete(String token) {
        if (!TextUtils.isEmpty(token)) {
            NetworkManager.getInstance().enqueue(new DeleteSessionRequest(token, new TokenDeleteCallback(this, token),
                                                                          new TokenDeleteRequest(this, token)));
        }
    }

    /**
     * The serial number is included only for non-contractors, and the "token" entry only when a
     * token is held. "$email" is lower-cased and comes from the contractor or from the stored
     * email field, not from user.email.
     */
    public HashMap buildAnalyticsProps() {
        HashMap props = new HashMap();
        final boolean contractor = isContractorMode();
        props.put("Contractor", contractor);

        if (!contractor && !TextUtils.isEmpty(serialNumber)) {
            props.put("serial_number", serialNumber);
        }
        if (!TextUtils.isEmpty(token)) {
            props.put("token", new Boolean(true));
        }
        if (contractor) {
            UserAccount2 contractorAccount = getContractor();
            if (contractorAccount != null && !TextUtils.isEmpty(contractorAccount.email)) {
                props.put("$email", contractorAccount.email.toLowerCase(Locale.US));
            }
        } else {
            if (!TextUtils.isEmpty(email)) {
                props.put("$email", email.toLowerCase(Locale.US));
            }
        }
        return props;
    }

    public String getUserEmail() {
        return user != null ? user.email : email;
    }

    public String getHubIdentifier() {
        if (user != null) {
            return user.cloudAuthorization;
        }
        return null;
    }

    /**
     * Returns 0 until a version response with a non-zero value has been stored.
     */
    public int getMinimumAndroidVersion() {
        return versionPrefs.getInt("android_minimum_version", 0);
    }

    public int getLatestAndroidVersion() {
        return versionPrefs.getInt("android_latest_version", 0);
    }

    public String getTabletUrl() {
        return versionPrefs.getString("tablet_url", "https://downloads.example/static/tablet.apk");
    }

    /**
     * Reads the contractor from versionPrefs on every call. hasContractor treats a null result as
     * no contractor.
     */
    public UserAccount2 getContractor() {
        UserAccount2 contractor = UserAccount2.load(versionPrefs);
        return contractor;
    }

    public boolean hasContractor() {
        return getContractor() != null;
    }

    /**
     * Contractor mode requires a stored contractor, no demo mode, no signed-in user, and the
     * bypass flag unset. saveContractor clears the bypass flag.
     */
    public boolean isContractorMode() {
        return hasContractor() && !demoMode && !hasUser() && !prefs.getBoolean("isBypassContractor", false);
    }

    public boolean hasSeenNewTutorial() {
        return prefs.getBoolean("hasSeenNewTutorial", false);
    }

    public boolean hasSeenZoneTutorial() {
        return prefs.getBoolean("hasSeenZoneTutorial", false);
    }

    public boolean hasSeenAwayTutorial() {
        return prefs.getBoolean("hasSeenAwayTutorial", false);
    }

    public void markNewTutorialSeen() {
        prefs.edit().putBoolean("hasSeenNewTutorial", true).apply();
    }

    public void markZoneTutorialSeen() {
        prefs.edit().putBoolean("hasSeenZoneTutorial", true).apply();
    }

    public void markAwayTutorialSeen() {
        prefs.edit().putBoolean("hasSeenAwayTutorial", true).apply();
    }

    public void scheduleSurvey() {
        if (eligibleForSurvey) {
            // The due time is now plus 1000*60*60*4 = 14,400,000 ms, which is four hours.
            prefs.edit().putLong("whenToShowSurvey", System.currentTimeMillis() + (1000l * 60l * 60l * 4l)).apply();
        }
    }

    public boolean isSurveyDue() {
        // With no stored due time, the default Long.MAX_VALUE never passes. So the survey is due
        // only after scheduleSurvey ran, the time has passed, and a user is signed in.
        if (eligibleForSurvey && prefs.getLong("whenToShowSurvey", Long.MAX_VALUE) < System.currentTimeMillis()
                && hasUser()) {
            return true;
        }
        return false;
    }

    /**
     * Success goes through VersionInfoCallback, which stores the version data before calling
     * initialCallback. On failure initialCallback still fires, with null.
     */
    public void fetchVersionInfo(Response.Listener initialCallback) {
        NetworkManager.getInstance().enqueue(new VersionRequest(new VersionInfoCallback(this, initialCallback),
                                                                new ErrorPassthroughCallback(this, initialCallback)));
    }

    public void saveUser(UserAccount user, String serialNumber) {
        SharedPreferences.Editor edit = prefs.edit();
        // An empty serialNumber leaves the current serial number untouched.
        if (!TextUtils.isEmpty(serialNumber)) {
            this.serialNumber = serialNumber;
            edit.putString("serial_number", serialNumber);
        }
        user.save(edit);
        this.user = user;
        // A homeowner on a phone a contractor installed with is asked about the install later.
        if (hasContractor()) {
            setEligibleForSurvey(true);
            scheduleSurvey();
        }

        // A new login also retries tokens whose delete failed in earlier sessions.
        this.retryPendingTokenDeletes();

        updateAnalytics();
    }

    public void saveContractor(UserAccount2 contractor) {
        SharedPreferences.Editor edit = versionPrefs.edit();
        contractor.save(edit);
        // Saving a contractor turns off any earlier bypass, so contractor mode can apply again.
        this.setBypassContractor(false);
    }

    public void saveConnection(ConnectionSettings settings) {
        // Keeps the token currently held.
        saveConnectionAndToken(settings, token);
    }

    /**
     * Replaces SSID, IP, serial number and token together. The IP goes under its per-SSID key, so
     * addresses for other networks remain. commit writes synchronously, so the values are on disk
     * before this returns.
     */
    public void saveConnectionAndToken(ConnectionSettings settings, String token) {
        ssid = settings.ssid;
        ipAddress = settings.ipAddress;
        serialNumber = settings.serialNumber;
        this.token = token;
        prefs.edit().putString("ssid", ssid)
                .putString(ipKeyFor(ssid), ipAddress)
                .putString("serial_number", serialNumber)
                .putString("token", token).commit();

        updateAnalytics();
    }

    public void saveHubPassword(String password) {
        prefs.edit().putString("hub_pwd", password).apply();
    }

    /**
     * The id is always stored locally first. In demo mode or with no user, only initialCallback
     * runs, with null. Otherwise CreateSessionRequest sends the id, and TokenSaveCallback records
     * it on the user.
     */
    public void registerGcmId(String gcmId, Response.Listener initialCallback, Response.ErrorListener initialErrorCallback) {
        gcmRegistrationId = gcmId;
        prefs.edit().putString("gcm_registration_id", gcmId).apply();
        if (demoMode || !hasUser()) {
            if (initialCallback != null) {
                initialCallback.onResponse(null);
            }
        } else {
            NetworkManager.getInstance().enqueue(
                    new CreateSessionRequest(gcmId, new TokenSaveCallback(this, gcmId, initialCallback),
                                             initialErrorCallback));
        }
    }

    /**
     * For example, a hub at 12:00:05 and a device at 12:00:00 give an offset of +5000 ms, which
     * getHubTime adds back. A null time keeps the old offset.
     */
    public void setHubTime(Calendar time) {
        if (time != null) {
            hubTimeOffset = time.getTimeInMillis() - System.currentTimeMillis();
            prefs.edit().putLong("hubTimeOffset", hubTimeOffset).apply();
        }
    }

    public void setCelsius(boolean celsius) {
        useCelsius = celsius;
        versionPrefs.edit().putBoolean("isCelsius", useCelsius).apply();
    }

    public String ipKeyFor(String ssid) {
        // The pref key for a network's hub IP; for example, "HomeNet" gives "IP_HomeNet".
        return String.format(Locale.US, "IP_%s", ssid);
    }

    public void exitDemoMode() {
        demoMode = false;
    }

    /**
     * Sets the flag before loading sample data into the four state managers. exitDemoMode only
     * clears the flag and does not unload that data.
     */
    public void enterDemoMode(Context context) {
        demoMode = true;
        HomeStructureState.getInstance().loadSample(context, true);
        PreferencesSyncManager.getInstance().loadSample(context, true);
        StatusSyncManager.getInstance().loadSample(context, true);
        AlertsState.getInstance().loadSample(context, true);
    }

    public void setBypassContractor(boolean bypass) {
        prefs.edit().putBoolean("isBypassContractor", bypass).apply();
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    /**
     * Turning eligibility off also removes any scheduled due time. Turning it on does not schedule
     * one; scheduleSurvey does that.
     */
    public void setEligibleForSurvey(boolean eligibleForSurvey) {
        this.eligibleForSurvey = eligibleForSurvey;
        SharedPreferences.Editor edit = prefs.edit().putBoolean("isEligibleForProInstallSurvey", eligibleForSurvey);
        if (!this.eligibleForSurvey) {
            edit.remove("whenToShowSurvey");
        }
        edit.apply();
    }

    public boolean hasGcmRegistrationId() {
        return !TextUtils.isEmpty(gcmRegistrationId);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public boolean hasUser() {
        return user != null;
    }

    public boolean hasStoredToken() {
        // Tests whether the key is present, not the in-memory token. Saving a null token through
        // saveConnectionAndToken removes the key, because putString with null removes the entry.
        return prefs.contains("token");
    }

    public String getToken() {
        return token;
    }

    /**
     * Before wiping local state, asks the server to delete pending tokens and the user's
     * cloudAuthorization. It then clears memory and the default prefs, while versionPrefs
     * survives. Cookies, home data and each sync manager are cleared, RoomPrefsSync's hourly
     * throttle is reset, and demo mode ends.
     */
    public void logout() {
        if (user != null) {
            this.retryPendingTokenDeletes();
            sendTokenDelete(user.cloudAuthorization);
        }
        token = null;
        overrideIp = null;
        serialNumber = null;
        ipAddress = null;
        ssid = null;
        user = null;
        email = null;
        prefs.edit().clear().apply();
        // removeAllCookies exists from API 21 onward. Older versions use removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        HomeDatabaseHelper.getInstance().clearHomeData();
        PreferencesSyncManager.getInstance().clearData();
        HomeStructureState.getInstance().clearData();
        StatusSyncManager.getInstance().clearData();
        AlertsState.getInstance().clearData();
        RoomPrefsSync.getInstance().resetThrottle();
        ThermostatSync.getInstance().clearHourly();
        exitDemoMode();
        updateAnalytics();
    }

    public boolean isConnectedToNetwork() {
        // A network id of -1 means the current Wi-Fi connection has no configured network.
        return wifiManager != null && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    public String getCurrentSsid() {
        if (isConnectedToNetwork()) {
            return wifiManager.getConnectionInfo().getSSID();
        }
        return null;
    }

    public boolean isOnKnownSsid() {
        return isConnectedToNetwork()
                && !TextUtils.isEmpty(ssid)
                && ssid.equals(wifiManager.getConnectionInfo().getSSID());
    }

    /**
     * Records the time only for signed-in users. needsRefresh skips any SSID present in this map.
     */
    public void markSsidSeen() {
        if (HubSession.getInstance().hasUser()) {
            lastSeenTimes.put(getCurrentSsid(), System.currentTimeMillis());
        }
    }

    /**
     * Counts failures per current SSID for signed-in users. On every tenth failure (10, 20, ...)
     * it starts a discovery for the stored serial number, unless the SSID was seen within 120 s.
     * In that case the count drops back to 9; for example, a network seen 100 s ago goes 9 to 10
     * and back to 9, and the next failure hits ten again.
     */
    public void recordFailedAttempt() {
        if (hasUser()) {
            String currentSsid = getCurrentSsid();
            synchronized (failureCounts) {
                final HashMap attempts = failureCounts;
                int failureCount = attempts.containsKey(currentSsid) ? (int) attempts.get(currentSsid) : 0;
                attempts.put(currentSsid, failureCount + 1);
                // every tenth failure, rediscover the hub unless this network was seen recently
                if ((failureCount + 1) % 10 == 0) {
                    // An SSID never seen gives lastSeen 0, so discovery runs for it.
                    long lastSeen = lastSeenTimes.containsKey(currentSsid) ? (long) lastSeenTimes.get(currentSsid) : 0;
                    if (System.currentTimeMillis() > lastSeen + 120000L) {
                        ConnectionFailureHandler handler = new ConnectionFailureHandler(this, currentSsid);
                        handler.execute(new String[]{getSerialNumber()});
                    } else {
                        attempts.put(currentSsid, 9);
                    }
                }
            }
        }
    }

    public void clearFailures() {
        if (hasUser()) {
            // Clears the count for the current SSID only.
            failureCounts.remove(getCurrentSsid());
        }
    }

    public boolean needsPairing() {
        // Pairing is needed when a signed-in user has a serial number, but the current network has
        // no stored hub IP or no token is held.
        return hasSerialNumber() && (!isSsidStored() || TextUtils.isEmpty(token));
    }

    public boolean hasSerialNumber() {
        return hasUser() && !TextUtils.isEmpty(serialNumber);
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(token) && isSsidStored();
    }

    public boolean isSsidStored() {
        // Requires Wi-Fi to be enabled, a configured network to be connected, and an "IP_<ssid>"
        // entry for the current SSID.
        return isConnectedToNetwork() && wifiManager.isWifiEnabled() && prefs.contains(ipKeyFor(wifiManager.getConnectionInfo().getSSID()));
    }

    public boolean needsRefresh() {
        if (demoMode) {
            return false;
        }
        // && binds tighter than ||. So refresh is needed when login is needed, or when a user with
        // a serial number is on enabled Wi-Fi with no stored hub IP and an SSID not seen in this
        // run.
        return needsLogin() || hasSerialNumber() && isConnectedToNetwork()
                && wifiManager.isWifiEnabled() && !isSsidStored()
                && !lastSeenTimes.containsKey(getCurrentSsid());
    }

    public String getIpAddress() {
        // Resolution order: the override IP first, then the cached address while on the known
        // SSID, then a prefs lookup for the current SSID. The lookup also updates ipAddress and
        // possibly ssid. Returns null when none of these gives an address.
        synchronized ("ipAddress") {
            if (!TextUtils.isEmpty(overrideIp)) {
                return overrideIp;
            } else if (isOnKnownSsid() && !TextUtils.isEmpty(ipAddress)) {
                return ipAddress;
            } else if (isConnectedToNetwork()) {
                loadIpForSsid(wifiManager.getConnectionInfo().getSSID());
                if (!TextUtils.isEmpty(ipAddress)) {
                    return ipAddress;
                }
            }
            return null;
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean hasSerial() {
        // Unlike hasSerialNumber, this needs no user and also accepts the key being present in
        // prefs.
        return !TextUtils.isEmpty(serialNumber) || prefs.contains("serial_number");
    }

    public String getApiUrl() {
        return buildApiUrl(getIpAddress());
    }

    public boolean hasIpAddress() {
        return !TextUtils.isEmpty(getIpAddress());
    }

    public Calendar getHubTime() {
        Calendar hubTime = Calendar.getInstance();
        // Before any hub time is stored the offset is 0, so this equals device time.
        hubTime.setTimeInMillis(System.currentTimeMillis() + hubTimeOffset);
        return hubTime;
    }
}
