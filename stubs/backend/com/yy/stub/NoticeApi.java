/* Stub backend: password change, feedback, class homework and notices, system messages, deletes. */
package com.yy.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NoticeApi {

    static void register() {
        StubBackend.httpsRoute("/ImUser/UpdatePwd", p -> {
            JSONObject user = Store.find("users", "id", Store.need(p, "userid"));
            if (user == null) {
                throw new StubBackend.Fail("用户不存在");
            }
            if (!Store.need(p, "oldpwd").equals(user.getString("pwd"))) {
                throw new StubBackend.Fail("原密码错误");
            }
            user.put("pwd", Store.need(p, "newpwd"));
            return user.getString("id");
        });
        StubBackend.route("/Common/AddFeedback", p -> {
            JSONObject row = new JSONObject();
            row.put("id", Store.newId());
            row.put("scene_type", p.get("scene_type"));
            row.put("content", Store.need(p, "content"));
            row.put("im_userid", p.get("im_userid"));
            row.put("contact_name", p.get("contact_name"));
            row.put("tel", p.get("tel"));
            row.put("create_time", Store.date(System.currentTimeMillis()));
            synchronized (Store.class) {
                Store.table("feedback").add(row);
            }
            return row.getString("id");
        });
        StubBackend.route("/HomeWork/getHomeWorkList",
                p -> Store.page(newestFirst(Store.where("homework", "class_id", Store.need(p, "class_id"))), p));
        StubBackend.route("/HomeWork/getHomeWorkDetail", p -> detail("homework", p));
        StubBackend.route("/Notice/getNoticeDetail", p -> detail("notices", p));
        StubBackend.route("/Notice/getSysMsg", p -> Store.page(newestFirst(Store.table("sys_msgs")), p));
        StubBackend.route("/SpeakingLesson/DeleteData", p -> {
            String type = Store.need(p, "type");
            String table = "2".equals(type) ? "homework" : "3".equals(type) ? "notices" : null;
            if (table == null) {
                throw new StubBackend.Fail("类型错误");
            }
            JSONObject row = Store.find(table, "id", Store.need(p, "id"));
            if (row == null) {
                throw new StubBackend.Fail("数据不存在");
            }
            synchronized (Store.class) {
                Store.table(table).remove(row);
            }
            return row.getString("id");
        });
    }

    /** A homework or notice with its class and grade names (from the school tables) and albums. */
    private static JSONObject detail(String table, Map<String, String> p) {
        JSONObject row = Store.find(table, "id", Store.need(p, "id"));
        if (row == null) {
            throw new StubBackend.Fail("数据不存在");
        }
        JSONObject out = row.clone();
        JSONObject cls = Store.find("classes", "id", row.get("class_id"));
        JSONObject grade = Store.find("grades", "id", row.get("grade_id"));
        out.put("className", cls == null ? "" : cls.getString("class_name"));
        out.put("gradeName", grade == null ? "" : grade.getString("grade_name"));
        return out;
    }

    /** Sorted by the milliseconds of create_datetime / create_time, newest first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong(NoticeApi::millis).reversed());
        return out;
    }

    private static long millis(JSONObject row) {
        String date = row.containsKey("create_datetime") ? row.getString("create_datetime") : row.getString("create_time");
        return Long.parseLong(date.substring(date.indexOf('(') + 1, date.lastIndexOf(')')));
    }
}
