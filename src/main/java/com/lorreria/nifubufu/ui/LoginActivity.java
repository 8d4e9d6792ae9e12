/*
 * Gate screen that starts AppActivity once the user has accepted the privacy terms. On create it
 * clears the stored user token and name. It then either launches at once, when the PRI_AGREE
 * preference is already true, or inflates the login layout. There the user must tick the agreement
 * box and log in through JsbBridge; a result of 0 calls launchGame, which persists PRI_AGREE so
 * later starts skip this screen. The text views carry clickable spans that open the terms and
 * privacy pages in WebViewActivity.
 */
package com.lorreria.nifubufu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorreria.common.ChannelUtils;
import com.lorreria.common.JsbBridge;
import com.lorreria.common.SpUtils;
import com.lorreria.common.ToastUtils;
import com.lorreria.nifubufu.AppState;
import com.lorreria.nifubufu.sdk.PrivacyUtils;
import com.lorreria.nifubufu.mi.R;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.FbfCallback;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView descText;
    private TextView privacyText;
    private ImageView loginButton;
    private CheckBox agreeCheckBox;
    /**
     * Age-rating tips overlay, shown by the age button and hidden by its confirm or close button.
     */
    private RelativeLayout ageTipsContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Cleared on every creation of this screen, including the path that skips straight to
        // AppActivity, so no earlier login carries over.
        AppState.userToken = null;
        AppState.userName = "";
        // skip the login screen once the privacy policy has been accepted
        if ((boolean) SpUtils.get(context.getApplicationContext(), "PRI_AGREE", false)) {
            // No layout is set on this path; launchGame finishes the activity right away.
            launchGame();
        } else {
            setContentView(R.layout.activity_login);
            initViews();
        }
    }

    private void launchGame() {
        // Written here, not when the privacy dialog is agreed, so only a completed launch makes
        // the next start skip the login screen.
        SpUtils.put(getApplicationContext(), "PRI_AGREE", true);
        JsbBridge.initUmSdk(context);
        PrivacyUtils.agree(this);
        Uri deeplinkUri = getIntent().getData();
        Intent intent = new Intent(context, AppActivity.class);
        // The deep link is forwarded only when its scheme contains the configured id. The new-task
        // and clear-task flags then start AppActivity in a fresh task, replacing any existing one.
        // Other links are dropped, and AppActivity starts without data.
        if (deeplinkUri != null && deeplinkUri.getScheme().contains("YOUR_WECHAT_APP_ID")) {
            intent.setData(deeplinkUri);
            Log.e("JS", "==============has deeplink==========");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn: {
                // Login is refused with a toast until the agreement box is ticked.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show(context, "请先阅读并勾选同意协议");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsbBridge.login(LoginActivity.this, new FbfCallback() {
                            @Override
                            public void callback(int ret, String msg, Map<String, Object> payload) {
                                // Any non-zero result leaves the user on this screen with no
                                // message.
                                if (ret == 0) {
                                    launchGame();
                                }
                            }
                        });
                    }
                });

            }
            break;
            case R.id.login_age:
                ageTipsContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.age_tips_confirm:
            case R.id.btn_close:
                ageTipsContainer.setVisibility(View.GONE);
                break;
            case R.id.btn_agree:
                // Agreeing in the privacy dialog only hides it and calls PrivacyUtils.agree.
                // PRI_AGREE stays unset until login succeeds, so this screen is shown again on the
                // next start.
                findViewById(R.id.priv_container).setVisibility(View.GONE);
                PrivacyUtils.agree(this);
                break;
            case R.id.btn_reject:
                PrivacyUtils.reject(this);
                break;
        }
    }

    private void initViews() {
        descText = findViewById(R.id.desc_info);
        privacyText = findViewById(R.id.priv_info);
        agreeCheckBox = findViewById(R.id.upCheck);
        ageTipsContainer = findViewById(R.id.age_tips_container);

        loginButton = findViewById(R.id.login_btn);
        // endsWith is called on the literal, so this is true when the channel string is a suffix
        // of "xiaomi" or "douyin_live": channel "xiaomi" matches, and so would "mi".
        if ("xiaomi".endsWith(ChannelUtils.getChannel(context)) || "douyin_live".endsWith(ChannelUtils.getChannel(context))) {
            loginButton.setImageResource(R.mipmap.btn_login_xiaomi);
        }
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_age).setOnClickListener(this);
        findViewById(R.id.age_tips_confirm).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);

        SpannableStringBuilder descBuilder = new SpannableStringBuilder();
        descBuilder.append("已阅读并同意《用户协议》和《隐私政策》");
        // Offsets count chars in the text above: 已阅读并同意 takes 0 to 5, so 6 to 12 covers 《用户协议》 and
        // 13 to 19 covers 《隐私政策》, with 和 at 12 left plain.
        descBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://legal.example/terms-of-service.html");
                startActivity(intent);
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The UnderlineSpan subclass only paints its range orange and turns the underline off.
        descBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF7100"));
                ds.setUnderlineText(false);
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://legal.example/privacy-policy.html");
                startActivity(intent);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF7100"));
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(descBuilder);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; without it the links
        // would not respond.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setText(descBuilder);

        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder();
        privacyBuilder.append("欢迎来到你服不服\n" +
                "我们非常重视您的隐私和个人信息保护。在您使用你服不服App的过程中，我们会对您的部分个人信息进行收集和使用。\n" +
                "1.在您同意APP隐私政策后，我们将进行集成SDK的初始化工作，会收集您的设备信息、网络信息、IP、IMSI、IMEI、设备序列号、MAC地址、Android ID、传感器以保障App功能的正常使用、数据正常统计和安全风控。\n" +
                "2.未经您的同意，我们不会从第三方获取、共享或对外提供您的信息。\n" +
                "3.您可以访问、更正、删除您的个人信息，我们也将提供注销、投诉方式。\n" +
                "您可以阅读完整版《用户协议》和《隐私政策》来了解详细信息。\n\n");
        // These are fixed positions in the long text above and must match where 《用户协议》 and 《隐私政策》
        // sit in its last line. Any edit to the text before them shifts the titles, and then the
        // spans no longer line up.
        privacyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://legal.example/terms-of-service.html");
                startActivity(intent);
            }
        }, 253, 259, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF7100"));
                ds.setUnderlineText(false);
            }
        }, 253, 259, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://legal.example/privacy-policy.html");
                startActivity(intent);
            }
        }, 260, 266, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF7100"));
                ds.setUnderlineText(false);
            }
        }, 260, 266, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(privacyBuilder);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(privacyBuilder);
    }
}
