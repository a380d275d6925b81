package com.pelbelia.UI.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppTestCase;
import com.pelbelia.UI.activities.ScenesActivity;
import com.pelbelia.UI.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandIn;

/** Scenes and their schedules, opened from the home screen's scene strip. */
public class ScenesTest extends AppTestCase {

    /** Signs in to a one-zone home and taps the scene strip's "+"; the scenes screen from that intent. */
    static ScenesActivity openNewScene() {
        StandIn.hubRequest("DELETE", "/v1/zone/" + StandIn.id("Upstairs"), null);
        SignInActivity home = Robolectric.buildActivity(SignInActivity.class).setup().get();
        home.findViewById(R.id.welcome_homeowner).performClick();
        ((EditText) home.findViewById(R.id.sign_in_email)).setText(EMAIL);
        ((EditText) home.findViewById(R.id.sign_in_password)).setText(PASSWORD);
        home.findViewById(R.id.sign_in_finished).performClick();
        waitFor("the scene strip", () -> {
            RecyclerView strip = (RecyclerView) home.findViewById(R.id.scene_recycler);
            return strip != null && strip.getChildCount() == 2;
        });
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.scene_recycler);
        strip.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ScenesActivity.class, intent).setup().get();
    }

    @Test
    public void explore() {
        ScenesActivity activity = openNewScene();
        System.out.println("VISIBLE:\n" + visibleText(activity.getWindow().getDecorView()));
    }
}
