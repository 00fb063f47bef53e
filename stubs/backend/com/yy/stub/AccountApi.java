/* Stub backend: SMS codes, register, login and districts. */
package com.yy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi {
    /** The user fields the app reads (UserModel); the password stays on the server. */
    private static final String[] USER_FIELDS = {"id", "suid", "name", "user_name", "mobile", "portraitUri",
            "rong_cloud_token", "app_type", "sex"};
    /** The last code sent to each phone. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    static void register() {
        StubBackend.route("/Sms/SendSms", AccountApi::sendSms);
        StubBackend.route("/Sms/CheckCode", AccountApi::checkCode);
        StubBackend.httpsRoute("/ImUser/UserRegister", AccountApi::userRegister);
        StubBackend.httpsRoute("/ImUser/DoLogin", AccountApi::doLogin);
        StubBackend.route("/Common/GetDistrictList", AccountApi::districtList);
    }

    /** isRegister=2 asks a code for a registered phone (forgotten password), else for a new one. */
    private static Object sendSms(Map<String, String> params) {
        String phone = Store.need(params, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubBackend.Fail("手机号格式不正确");
        }
        boolean known = Store.find("users", "user_name", phone) != null;
        if ("2".equals(params.get("isRegister")) && !known) {
            throw new StubBackend.Fail("该手机号未注册");
        }
        if (!"2".equals(params.get("isRegister")) && known) {
            throw new StubBackend.Fail("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        // In this stub the code only goes to the server's standard output and no SMS is sent,
        // unlike a real SMS service, which delivers the code to the phone.
        System.out.println("[stub sms] " + phone + " 验证码 " + code);
        return phone;
    }

    /** The app sends the code alone: it is good when it is the last code of some phone. */
    private static Object checkCode(Map<String, String> params) {
        String code = Store.need(params, "code");
        for (Map.Entry<String, String> sent : CODES.entrySet()) {
            if (sent.getValue().equals(code)) {
                CODES.remove(sent.getKey());
                return sent.getKey();
            }
        }
        throw new StubBackend.Fail("验证码错误");
    }

    private static Object userRegister(Map<String, String> params) {
        String phone = Store.need(params, "phone");
        String pwd = Store.need(params, "pwd");
        synchronized (Store.class) {
            if (Store.find("users", "user_name", phone) != null) {
                throw new StubBackend.Fail("该手机号已注册");
            }
            JSONObject user = new JSONObject(true);
            user.put("id", Store.newId());
            user.put("suid", Store.newId());
            user.put("name", phone);
            user.put("user_name", phone);
            user.put("mobile", phone);
            user.put("portraitUri", "");
            user.put("rong_cloud_token", "");
            user.put("app_type", 0);
            user.put("sex", 0);
            user.put("pwd", pwd);
            user.put("useIntegral", 0);
            Store.table("users").add(user);
            return publicUser(user);
        }
    }

    /** type is the app: 0 parents. */
    private static Object doLogin(Map<String, String> params) {
        JSONObject user = Store.find("users", "user_name", Store.need(params, "userName"));
        if (user == null || !user.getString("pwd").equals(params.get("pwd"))
                || (params.containsKey("type") && !user.getString("app_type").equals(params.get("type")))) {
            throw new StubBackend.Fail("用户名或密码错误");
        }
        return loginContent(user);
    }

    /** The user as the app reads it (UserModel). */
    static JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (String field : USER_FIELDS) {
            out.put(field, user.get(field));
        }
        return out;
    }

    /** The login answer: the user, its children (students whose parentid is the user's suid), points and friends. */
    static JSONObject loginContent(JSONObject user) {
        JSONObject content = publicUser(user);
        content.put("student_class_infoList", new JSONArray(new ArrayList<>(Store.where("students", "parentid", user.get("suid")))));
        content.put("useIntegral", user.getIntValue("useIntegral"));
        content.put("friend_user_infoList", FriendApi.friendList(user.getString("id")));
        return content;
    }

    private static Object districtList(Map<String, String> params) {
        JSONArray out = new JSONArray();
        for (JSONObject district : Store.where("districts", "upid", Store.need(params, "upid"))) {
            if (district.getString("level").equals(params.get("level"))) {
                out.add(district);
            }
        }
        return out;
    }
}
