/*
 * Stand-in for the platform's sign-in service, which can't be had here. It asks for a name in a
 * dialog: signing in gives an account id derived from the name and a fresh token; an empty name is
 * an error and cancelling is reported as such.
 */
package com.xiaomi.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiSignIn {

    public static final int CANCELLED = -1;
    public static final int EMPTY_NAME = -2;

    public interface Listener {
        void onSignedIn(String accountId, String name, String token);

        void onFailed(int code, String reason);
    }

    public static void signIn(Activity activity, final Listener listener) {
        final EditText nameInput = new EditText(activity);
        nameInput.setId(android.R.id.edit);
        nameInput.setHint("昵称");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(nameInput)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.onFailed(EMPTY_NAME, "name is empty");
                            return;
                        }
                        String accountId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
                        listener.onSignedIn(accountId, name, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFailed(CANCELLED, "cancelled");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onFailed(CANCELLED, "cancelled");
                    }
                })
                .show();
    }
}
