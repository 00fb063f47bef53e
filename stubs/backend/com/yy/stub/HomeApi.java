/* Stub backend: the home tab (slides, new and hot lessons, study tours, exams), the forgotten password and its web pages. */
package com.yy.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {
    /** Lessons a home grid shows. */
    private static final int GRID = 4;

    static void register() {
        StubBackend.httpsRoute("/ImUser/updatePwdByForget", HomeApi::updatePwdByForget);
        StubBackend.route("/Silde/GetSildeList", params -> sorted("slides", "sort_id", false, Integer.MAX_VALUE));
        StubBackend.route("/SpeakingLesson/GetNewSpeakingList", params -> top(LessonApi.byType(LessonApi.NEW), GRID));
        StubBackend.route("/SpeakingLesson/GetHotSpeakingList", params -> top(LessonApi.byType(LessonApi.HOT), GRID));
        StubBackend.route("/Travel/GetTopTravelList", params -> sorted("travels", "create_ms", true, 2));
        StubBackend.route("/Student/GetExam", HomeApi::getExam);
        StubBackend.page("StudyTour", "研学旅行");
        StubBackend.page("ReportCards", "成绩报告");
        StubBackend.page("Invite", "邀请好友");
    }

    /** A registered phone gets the new password (the code was checked before). */
    private static Object updatePwdByForget(Map<String, String> params) {
        String phone = Store.need(params, "phone");
        String pwd = Store.need(params, "pwd");
        synchronized (Store.class) {
            JSONObject user = Store.find("users", "user_name", phone);
            if (user == null) {
                throw new StubBackend.Fail("该手机号未注册");
            }
            user.put("pwd", pwd);
        }
        return phone;
    }

    /** The newest exam of the class. */
    private static Object getExam(Map<String, String> params) {
        List<JSONObject> exams = Store.where("exams", "class_id", Store.need(params, "class_id"));
        if (exams.isEmpty()) {
            throw new StubBackend.Fail("暂无考试");
        }
        return top(byField(exams, "create_ms", true), 1).get(0);
    }

    private static List<JSONObject> sorted(String table, String field, boolean descending, int count) {
        synchronized (Store.class) {
            return top(byField(new ArrayList<>(Store.table(table)), field, descending), count);
        }
    }

    private static List<JSONObject> byField(List<JSONObject> rows, String field, boolean descending) {
        Comparator<JSONObject> order = Comparator.comparingLong(row -> row.getLongValue(field));
        rows.sort(descending ? order.reversed() : order);
        return rows;
    }

    private static <T> List<T> top(List<T> rows, int count) {
        return new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
    }
}
