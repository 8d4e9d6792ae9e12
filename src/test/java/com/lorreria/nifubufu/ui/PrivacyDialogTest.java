/*
 * Checks the two buttons of the privacy panel that LoginActivity shows on a fresh start. Agreeing
 * hides the panel and initialises the ad SDK; rejecting finishes the screen.
 */
package com.lorreria.nifubufu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorreria.nifubufu.mi.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Its own class, so that each run starts with the ad SDK not yet initialised. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void agreeHidesDialogAndStartsAdSdk() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Merely starting the screen must leave the SDK uninitialised, so the later true can only
        // come from the agree tap.
        assertFalse(MiMoNewSdk.isInitialized());
        activity.findViewById(R.id.btn_agree).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.priv_container).getVisibility());
        assertTrue(MiMoNewSdk.isInitialized());
    }

    @Test
    public void rejectFinishes() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_reject).performClick();
        // Rejecting must finish the activity so that the app goes no further.
        assertTrue(activity.isFinishing());
    }
}
