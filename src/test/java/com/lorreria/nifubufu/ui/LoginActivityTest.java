/*
 * Starts LoginActivity under Robolectric and signs in through the MiSignIn dialog. The tests check
 * that agreement is stored only after a successful sign-in and that a later start then goes
 * straight to the game. They also cover the login gate, deep-link forwarding, the age tips, the
 * agreement links opening WebViewActivity, and the channel-dependent login image.
 */
package com.lorreria.nifubufu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreria.common.SpUtils;
import com.lorreria.nifubufu.AppState;
import com.lorreria.nifubufu.mi.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * SpUtils and the package manager are reached through this application context, so a value
     * written during one start is seen by the next start within the same test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private LoginActivity start(Uri data) {
        Intent intent = new Intent(app, LoginActivity.class).setData(data);
        // setup() takes the activity through create, start and resume, so any redirect to the game
        // is already recorded when this returns.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Taps login with the box ticked and answers the sign-in dialog with the name, or cancels. */
    private void signIn(LoginActivity activity, String name) {
        ((CheckBox) activity.findViewById(R.id.upCheck)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        // The latest dialog is the one MiSignIn.signIn showed; the stub gives its name field the
        // id android.R.id.edit.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (name == null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Runs any work the login path posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsLoginWithPrivacyDialog_andLaunchSkipsItNextTime() {
        LoginActivity activity = start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.priv_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.age_tips_container).getVisibility());

        signIn(activity, "tester");
        assertTrue((boolean) SpUtils.get(app, "PRI_AGREE", false));

        LoginActivity next = start(null);
        // With PRI_AGREE stored, the second screen never shows the login layout; it starts the
        // game and finishes at once.
        assertNull(next.findViewById(R.id.login_btn));
        assertEquals(AppActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void loginNeedsTickedBox_thenSignsInAndStartsGame() {
        LoginActivity activity = start(null);
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请先阅读并勾选同意协议", ShadowToast.getTextOfLatestToast());
        // Without the box ticked, the tap only shows a toast and opens no sign-in dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        signIn(activity, "tester");
        assertEquals("tester", AppState.userName);
        // The stub derives the id from the name and makes a random token, so only their presence
        // is checked.
        assertNotNull(AppState.userId);
        assertNotNull(AppState.userToken);
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledOrEmptySignInStaysOnLogin() {
        LoginActivity activity = start(null);
        signIn(activity, null);
        // A blank name trims to empty and fails with EMPTY_NAME, just as cancelling fails with
        // CANCELLED. Neither starts the game or stores agreement.
        signIn(activity, " ");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse((boolean) SpUtils.get(app, "PRI_AGREE", false));
    }

    @Test
    public void deepLinkIsForwardedOnlyForTheAppScheme() {
        // Stored agreement sends each start down the launch path to the game instead of the login
        // screen.
        SpUtils.put(app, "PRI_AGREE", true);
        Uri link = Uri.parse("YOUR_WECHAT_APP_ID://open?room=7");
        Intent forwarded = shadowOf(start(link)).getNextStartedActivity();
        assertEquals(link, forwarded.getData());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only these two flags, so other flags don't matter. A link with another
        // scheme still starts an intent, but one without its data or these flags.
        assertEquals(flags, forwarded.getFlags() & flags);

        Intent dropped = shadowOf(start(Uri.parse("https://other.example/x"))).getNextStartedActivity();
        assertNull(dropped.getData());
        assertEquals(0, dropped.getFlags() & flags);
    }

    @Test
    public void ageTipsOpenAndClose() {
        LoginActivity activity = start(null);
        View tips = activity.findViewById(R.id.age_tips_container);
        // Each pass reopens the tips with login_age, so both the confirm button and the close
        // button are shown to hide them.
        for (int closer : new int[]{R.id.age_tips_confirm, R.id.btn_close}) {
            activity.findViewById(R.id.login_age).performClick();
            assertEquals(View.VISIBLE, tips.getVisibility());
            activity.findViewById(closer).performClick();
            assertEquals(View.GONE, tips.getVisibility());
        }
    }

    @Test
    public void agreementLinksOpenTheirPagesInWebView() {
        LoginActivity activity = start(null);
        String[][] cases = {
                {"《用户协议》", "https://legal.example/terms-of-service.html"},
                {"《隐私政策》", "https://legal.example/privacy-policy.html"}};
        for (int textId : new int[]{R.id.desc_info, R.id.priv_info}) {
            TextView text = activity.findViewById(textId);
            Spanned spanned = (Spanned) text.getText();
            for (String[] c : cases) {
                int at = spanned.toString().indexOf(c[0]);
                // Exactly one ClickableSpan must cover each bracketed title and start at its first
                // character, in both desc_info and priv_info.
                ClickableSpan[] spans = spanned.getSpans(at, at + c[0].length(), ClickableSpan.class);
                assertEquals(1, spans.length);
                assertEquals(at, spanned.getSpanStart(spans[0]));
                spans[0].onClick(text);
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own page request.
                Intent page = shadowOf(activity).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
                assertEquals(c[1], page.getStringExtra("url"));
            }
        }

        Intent page = new Intent(app, WebViewActivity.class).putExtra("url", cases[1][1]);
        // Started directly with the privacy URL, WebViewActivity must load it, forbid mixed
        // content and finish on btn_back.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(cases[1][1], shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginButtonShowsTheChannelsImage() {
        ImageView button = start(null).findViewById(R.id.login_btn);
        assertEquals(R.mipmap.btn_login_xiaomi, shadowOf(button.getDrawable()).getCreatedFromResId());

        // ChannelUtils reads the meta-data anew on each call, so changing CHANNEL here makes the
        // next start use the default login image.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
        button = start(null).findViewById(R.id.login_btn);
        assertEquals(R.mipmap.btn_login, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
