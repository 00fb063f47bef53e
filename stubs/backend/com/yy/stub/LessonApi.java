/* Stub backend: speaking lessons (by teacher, class, new, hot; paged), the daily sign-in streak, tasks and the Intro page. */
package com.yy.stub;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A "lessons" row holds its teacher's user id (im_userid), its class_id and create_ms; teacherName and
 * head_img come from the teacher's user row. A "signs" row holds a user's streak and the day it was last signed.
 */
public final class LessonApi {
    public static final int NEW = 2;
    public static final int HOT = 3;
    /** A lesson's media (*.mp3, *.mp4): one second of silence as a WAV, which players read whatever the name. */
    static final byte[] MEDIA = silence(8000);

    static void register() {
        StubBackend.route("/SpeakingLesson/getSpeakingLesson", LessonApi::getSpeakingLesson);
        StubBackend.route("/Task/OperateSign", LessonApi::operateSign);
        StubBackend.route("/Task/GetAllTaskList", params -> {
            List<JSONObject> tasks = Store.where("tasks", "is_open", 1);
            tasks.sort(Comparator.comparingInt(task -> task.getIntValue("sort_id")));
            return tasks;
        });
        StubBackend.page("Intro", "课券说明");
    }

    /** type 2 (new) or 3 (hot): every lesson, newest or most viewed first; else a teacher's (im_userid) or a class's lessons, newest first. */
    private static Object getSpeakingLesson(Map<String, String> params) {
        String type = params.getOrDefault("type", "");
        List<JSONObject> lessons;
        if (type.equals("" + NEW) || type.equals("" + HOT)) {
            lessons = byType(Integer.parseInt(type));
        } else if (params.containsKey("class_id")) {
            lessons = sorted(Store.where("lessons", "class_id", Store.need(params, "class_id")), NEW);
        } else {
            lessons = sorted(Store.where("lessons", "im_userid", Store.need(params, "im_userid")), NEW);
        }
        return Store.page(lessons, params);
    }

    /** Every lesson as the app reads it (SpeakingLessonModel), newest (NEW) or most viewed (HOT) first. */
    public static List<JSONObject> byType(int type) {
        synchronized (Store.class) {
            return sorted(new ArrayList<>(Store.table("lessons")), type);
        }
    }

    private static List<JSONObject> sorted(List<JSONObject> rows, int type) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(type == HOT ? "hits" : "create_ms")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject lesson = new JSONObject(true);
            lesson.putAll(row);
            JSONObject teacher = Store.find("users", "id", row.getString("im_userid"));
            lesson.put("teacherName", teacher == null ? "" : teacher.getString("name"));
            lesson.put("head_img", teacher == null ? "" : teacher.getString("portraitUri"));
            lesson.put("create_time", Store.date(row.getLongValue("create_ms")));
            out.add(lesson);
        }
        return out;
    }

    /** Signs the user in for today: a day after the last sign the streak grows, later it starts again at 1; the day's points (5 a streak day, at most 35) are given once. */
    private static Object operateSign(Map<String, String> params) {
        String userid = Store.need(params, "im_userid");
        JSONObject user = Store.find("users", "id", userid);
        if (user == null) {
            throw new StubBackend.Fail("用户不存在");
        }
        long today = LocalDate.now().toEpochDay();
        int score = 0;
        synchronized (Store.class) {
            JSONObject sign = Store.find("signs", "im_userid", userid);
            if (sign == null) {
                sign = new JSONObject();
                sign.put("im_userid", userid);
                Store.table("signs").add(sign);
            }
            if (!sign.containsKey("day") || sign.getLongValue("day") != today) {
                int days = sign.containsKey("day") && sign.getLongValue("day") == today - 1 ? sign.getIntValue("days") + 1 : 1;
                score = Math.min(days, 7) * 5;
                sign.put("days", days);
                sign.put("day", today);
                user.put("useIntegral", user.getIntValue("useIntegral") + score);
            }
            JSONObject content = new JSONObject(true);
            content.put("days", sign.getIntValue("days"));
            content.put("getScore", score);
            return content;
        }
    }

    private static byte[] silence(int rate) {
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }
}
