/*
 * Stand-in for the RongCloud IM kit's RongIM. connect accepts a token that is the Base64 of
 * "rong:" + user id (as the stub backend issues them) and answers onSuccess(user id); any other
 * token gets onTokenIncorrect. A private chat is a VIEW intent on rong://<package>/conversation/private.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final RongIMClient client = new RongIMClient();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * No server is contacted here: the token is only decoded and onError is never called, while
     * the real RongIM connects to RongCloud, which checks the token and can report errors.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        final String userId = userIdOf(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
        return INSTANCE;
    }

    private static String userIdOf(String token) {
        try {
            String text = new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
            return text.startsWith("rong:") && text.length() > 5 ? text.substring(5) : null;
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    /** The stand-in has no conversation screen that would show the cached user. */
    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
