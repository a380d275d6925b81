/*
 * Fills the RegistrationFragment's form from a registration status response. Six string fields
 * (name, address1, address2, city, state and zip) each go into their matching EditText. A null
 * value or the literal text "null" is shown as empty text.
 */
package com.pelbelia.UI.setup;

import android.util.Log;

import org.json.JSONObject;

import com.android.volley.Response;

class ProfileResponseHandler implements Response.Listener<JSONObject> {
    final RegistrationFragment fragment;

    ProfileResponseHandler(RegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.v("TAG", response.toString());
        // Any exception, such as getString throwing on a missing key, silently stops the filling,
        // so fields after the failing one keep their earlier text.
        try {

            String name = response.getString("name");
            if (name == null || (name != null && name.equals("null"))) {
                name = "";
            }
            fragment.nameField.setText(name);

            String address = response.getString("address1");
            if (address == null || (address != null && address.equals("null"))) {
                address = "";
            }
            fragment.address1Field.setText(address);
            address = response.getString("address2");
            if (address == null || (address != null && address.equals("null"))) {
                address = "";
            }
            fragment.address2Field.setText(address);

            address = response.getString("city");
            if (address == null || (address != null && address.equals("null"))) {
                address = "";
            }
            fragment.cityField.setText(address);

            address = response.getString("state");
            // State alone also treats the text "nu" as empty, alongside "null".
            if (address == null || (address != null && (address.equals("nu") || address.equals("null")))) {
                address = "";
            }
            fragment.stateField.setText(address);

            address = response.getString("zip");
            if (address == null || (address != null && address.equals("null"))) {
                address = "";
            }
            fragment.zipField.setText(address);

        } catch (Exception ignored) {
        }
    }
}
