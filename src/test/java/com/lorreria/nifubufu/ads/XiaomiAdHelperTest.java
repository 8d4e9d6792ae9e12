/*
 * Drives XiaomiAdHelper's rewarded-video flow under Robolectric against the ad and analytics
 * stubs. Each status the callback receives goes into codes, and each tracked event into
 * Analytics.events(). Each test loads an ad, then moves the main-looper clock or taps the ad
 * dialog.
 */
package com.lorreria.nifubufu.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.lorreria.common.JsbBridge;
import com.lorreria.nifubufu.sdk.PrivacyUtils;
import com.umeng.analytics.Analytics;

import org.cocos2dx.lib.FbfCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAdHelperTest {

    private Activity activity;
    private final List<Integer> codes = new ArrayList<>();
    private final FbfCallback callback = new FbfCallback() {
        @Override
        public void callback(int status, String content, Map<String, Object> payload) {
            codes.add(status);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The event list is static and outlives each test, so it is emptied here. initUmSdk must
        // run before any ad call, because Analytics drops events sent before init.
        Analytics.events().clear();
        JsbBridge.initUmSdk(activity);
        // Agreeing runs XiaomiAdHelper.initSdk, which sets MiMoNewSdk's flag; without it every
        // load would fail with ERROR_NOT_INITIALIZED.
        PrivacyUtils.agree(activity);
    }

    private void load(String placementId) {
        XiaomiAdHelper.loadRewardVideo(activity, placementId, callback);
        // The loader answers through a post to the main looper, so idle() delivers the result and
        // shows the ad. The 15-second completion is delayed and still waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Analytics.Event event : Analytics.events()) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void fullViewReportsEveryStepAndTracksEvents() {
        load("reward_1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Arrays.asList(0, 1, 3, 5, 6, 7), codes);
        assertEquals(Arrays.asList("ad_request", "ad_full", "ad_show", "ad_close"), eventNames());
        for (Analytics.Event event : Analytics.events()) {
            assertEquals("reward_1", event.attributes.get("placement_id"));
            assertEquals("xiaomi", event.attributes.get("ad_network"));
            assertEquals("xiaomi", event.channel);
        }
    }

    @Test
    public void clickAndSkip() {
        load("reward_1");
        AlertDialog viewer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button only reports a click and leaves the dialog open. The negative button
        // skips and dismisses the dialog, which cancels the pending completion, so 5 and 6 never
        // appear.
        viewer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        viewer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 3, 8, 9, 7), codes);
        // Index 3 follows ad_request, ad_full and ad_show. The stub's eCPM lies between 1 and 50.
        Analytics.Event click = Analytics.events().get(3);
        assertEquals("ad_click", click.name);
        assertTrue((double) click.attributes.get("ecpm") > 0);
    }

    @Test
    public void emptyPlacementFailsToLoad() {
        load("");
        assertEquals(Arrays.asList(0, -1), codes);
        assertEquals(Arrays.asList("ad_request", "ad_request_failed"), eventNames());
    }

    @Test
    public void adThatCannotShowReportsError() {
        // A finishing activity still loads the ad, but showAd reports ERROR_CANNOT_SHOW, so the
        // codes stop at 4.
        activity.finish();
        load("reward_1");
        assertEquals(Arrays.asList(0, 1, 4), codes);
    }
}
