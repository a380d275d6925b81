/*
 * Holds the user's profile, cloud authorization and gcmId, read from JSON or SharedPreferences and
 * written back to them. The constructors chain: the three-argument JSON one reads the names and
 * phone number, the six-argument one reads id and cloud_authorization, and both end in the
 * field-by-field one. load and save must use the same seven keys.
 */
package com.pelbelia.UI.model;

import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONObject;

import com.pelbelia.UI.AppUtils;

public class UserAccount
{
    public long userId;
    public String firstName, lastName, email, phoneNumber, cloudAuthorization, gcmId;

    public UserAccount(long userId, String email, String cloudAuthorization,
                       String firstName, String lastName, String phoneNumber, String gcmId)
    {
        this.userId = userId;
        this.email = email;
        this.cloudAuthorization = cloudAuthorization;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.gcmId = gcmId;
    }

    public UserAccount(JSONObject json, String email, String firstName, String lastName,
                       String phoneNumber, String gcmId)
    {
        this(json.optLong("id"),
             email,
             AppUtils.nullifyNullString(json.optString("cloud_authorization")),
             firstName,
             lastName,
             phoneNumber,
             gcmId);
    }

    public UserAccount(JSONObject json, String email, String gcmId)
    {
        this(json,
             email,
             AppUtils.nullifyNullString(json.optString("first_name")),
             AppUtils.nullifyNullString(json.optString("last_name")),
             AppUtils.nullifyNullString(json.optString("phone_number")),
             gcmId);
    }

    /**
     * Returns null unless user_id was stored; any missing string reads as null.
     */
    public static UserAccount load(SharedPreferences prefs)
    {
        return !prefs.contains("user_id") ? null : new UserAccount(prefs.getLong("user_id", 0),
                                                                   prefs.getString("email", null),
                                                                   prefs.getString("cloud_authorization", null),
                                                                   prefs.getString("first_name", null),
                                                                   prefs.getString("last_name", null),
                                                                   prefs.getString("phone_number", null),
                                                                   prefs.getString("gcm_id", null));
    }

    /**
     * A null first or last name is printed as the text null.
     */
    public String getFullName()
    {
        return String.format(Locale.US, "%s %s", firstName, lastName);
    }

    /**
     * apply() makes the values visible through these preferences at once but writes them to disk
     * in the background.
     */
    public void save(SharedPreferences.Editor editor)
    {
        editor.putLong("user_id", userId)
                .putString("email", email)
                .putString("cloud_authorization", cloudAuthorization)
                .putString("first_name", firstName)
                .putString("last_name", lastName)
                .putString("phone_number", phoneNumber)
                .putString("gcm_id", gcmId)
                .apply();
    }

    /**
     * The field is set first so that the saved gcm_id matches this object.
     */
    public void saveWithGcmId(SharedPreferences.Editor editor, String gcmId)
    {
        this.gcmId = gcmId;

        save(editor);
    }
}
