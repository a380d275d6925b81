/*
 * Holds the signed-in user's id and contact fields and stores them in SharedPreferences under
 * fixed keys. load and save use the same six keys, so a saved account reloads field for field.
 * isLoggedIn depends on userId being positive.
 */
package com.pelbelia.UI.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserAccount2 {
    public long userId;
    public String email;
    public String firstName;
    public String lastName;
    public String businessName;
    public String phoneNumber;

    public UserAccount2(long userId, String email, String firstName, String lastName,
                       String businessName, String phoneNumber) {
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.businessName = businessName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Only the "user_id" key decides whether an account exists; any other key that is missing
     * comes back null.
     */
    public static UserAccount2 load(SharedPreferences preferences) {
        if(!preferences.contains("user_id")) {
            return null;
        } else {
            return new UserAccount2(preferences.getLong("user_id", 0),
                    preferences.getString("email", null),
                    preferences.getString("first_name", null),
                    preferences.getString("last_name", null),
                    preferences.getString("business_name", null),
                    preferences.getString("phone_number", null));
        }
    }

    /**
     * Writes all six keys through the given editor and calls apply(), which writes in the
     * background and does not return a result.
     */
    public void save(SharedPreferences.Editor prefs) {
        prefs.putLong("user_id", userId)
                .putString("email", email)
                .putString("first_name", firstName)
                .putString("last_name", lastName)
                .putString("business_name", businessName)
                .putString("phone_number", phoneNumber)
                .apply();
    }

    /**
     * The default 0, or any negative id, counts as logged out.
     */
    public boolean isLoggedIn() {
        return userId > 0;
    }

    /**
     * userId is left out of the comparison. Any object that is not a UserAccount2 falls to
     * Object.equals, which tests identity, so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof UserAccount2) {
            UserAccount2 u = (UserAccount2) o;
            // userId is not compared: the sign-up form's account (id 0) is compared with the saved one.
            return TextUtils.equals(email, u.email)
                    && TextUtils.equals(firstName, u.firstName)
                    && TextUtils.equals(lastName, u.lastName)
                    && TextUtils.equals(businessName, u.businessName)
                    && TextUtils.equals(phoneNumber, u.phoneNumber);
        } else {
            return super.equals(o);
        }
    }
}
