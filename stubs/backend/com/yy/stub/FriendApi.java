/* Stub backend: friend requests and friends, IM tokens, user info and usable tickets. */
package com.yy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** A "friends" row is a request from userid to friend with its message; is_agree 1 once accepted. */
final class FriendApi {

    static void register() {
        StubBackend.route("/ImUser/sendFriendInvite", FriendApi::sendFriendInvite);
        StubBackend.route("/ImUser/TrueFriendInvite", FriendApi::trueFriendInvite);
        StubBackend.route("/ImUser/DelFriend", FriendApi::delFriend);
        StubBackend.httpsRoute("/ImUser/GetRongCloudToken", FriendApi::getRongCloudToken);
        StubBackend.route("/ImUser/GetUserInfoByUserId", params -> AccountApi.publicUser(user(Store.need(params, "userid"))));
        StubBackend.route("/Ticket/GetUseIntegral", params -> user(Store.need(params, "imuserid")).getIntValue("useIntegral"));
    }

    /** The friends and requests of a user, each as the other user seen from this one (FriendsModel). */
    static JSONArray friendList(String userid) {
        JSONArray out = new JSONArray();
        synchronized (Store.class) {
            for (JSONObject row : Store.table("friends")) {
                if (userid.equals(row.getString("userid")) || userid.equals(row.getString("friend"))) {
                    out.add(friendView(row, userid));
                }
            }
        }
        return out;
    }

    private static JSONObject friendView(JSONObject row, String userid) {
        boolean mine = userid.equals(row.getString("userid"));
        JSONObject other = Store.find("users", "id", row.getString(mine ? "friend" : "userid"));
        JSONObject out = new JSONObject(true);
        out.put("id", other.getString("id"));
        out.put("name", other.getString("name"));
        out.put("portraitUri", other.getString("portraitUri"));
        out.put("app_type", other.getIntValue("app_type"));
        out.put("sex", other.getIntValue("sex"));
        out.put("is_agree", row.getIntValue("is_agree"));
        out.put("is_apply", mine ? 0 : 1);
        out.put("remark", row.getString("message"));
        return out;
    }

    private static JSONObject user(String id) {
        JSONObject user = Store.find("users", "id", id);
        if (user == null) {
            throw new StubBackend.Fail("用户不存在");
        }
        return user;
    }

    /** The row between the two users, either way round, or null. */
    private static JSONObject between(String a, String b) {
        for (JSONObject row : Store.table("friends")) {
            if (a.equals(row.getString("userid")) && b.equals(row.getString("friend"))
                    || b.equals(row.getString("userid")) && a.equals(row.getString("friend"))) {
                return row;
            }
        }
        return null;
    }

    private static Object sendFriendInvite(Map<String, String> params) {
        String userid = Store.need(params, "userid");
        String friend = Store.need(params, "friend");
        user(userid);
        user(friend);
        if (userid.equals(friend)) {
            throw new StubBackend.Fail("不能添加自己为好友");
        }
        synchronized (Store.class) {
            JSONObject row = between(userid, friend);
            if (row != null) {
                throw new StubBackend.Fail(row.getIntValue("is_agree") == 1 ? "对方已是您的好友" : "好友请求已存在");
            }
            row = new JSONObject(true);
            row.put("id", Store.newId());
            row.put("userid", userid);
            row.put("friend", friend);
            row.put("message", params.getOrDefault("message", ""));
            row.put("is_agree", 0);
            Store.table("friends").add(row);
            return friendView(row, userid);
        }
    }

    /** userid accepts the request that friend sent. */
    private static Object trueFriendInvite(Map<String, String> params) {
        String userid = Store.need(params, "userid");
        String friend = Store.need(params, "friend");
        synchronized (Store.class) {
            JSONObject row = between(userid, friend);
            if (row == null || !userid.equals(row.getString("friend")) || row.getIntValue("is_agree") == 1) {
                throw new StubBackend.Fail("没有待接受的好友请求");
            }
            row.put("is_agree", 1);
            return friendView(row, userid);
        }
    }

    private static Object delFriend(Map<String, String> params) {
        String userid = Store.need(params, "userid");
        String friend = Store.need(params, "friend");
        synchronized (Store.class) {
            JSONObject row = between(userid, friend);
            if (row == null) {
                throw new StubBackend.Fail("对方不是您的好友");
            }
            Store.table("friends").remove(row);
            return friend;
        }
    }

    /** The user's IM token, issued once: Base64 of "rong:" + id, which the IM stand-in accepts. */
    private static Object getRongCloudToken(Map<String, String> params) {
        JSONObject user = user(Store.need(params, "userid"));
        synchronized (Store.class) {
            if (user.getString("rong_cloud_token") == null || user.getString("rong_cloud_token").isEmpty()) {
                user.put("rong_cloud_token", Base64.getEncoder().encodeToString(
                        ("rong:" + user.getString("id")).getBytes(StandardCharsets.UTF_8)));
            }
            return user.getString("rong_cloud_token");
        }
    }
}
