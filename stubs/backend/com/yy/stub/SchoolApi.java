/* Stub backend: children (students), one-time task rewards, and the school, grade and class pickers. */
package com.yy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SchoolApi {

    static void register() {
        StubBackend.route("/Student/GetStudentList", params -> new JSONArray(new ArrayList<>(
                Store.where("students", "parentid", Store.need(params, "parentid")))));
        StubBackend.route("/Student/AddStudentInfo", SchoolApi::addStudent);
        StubBackend.route("/Student/UpdateStudentInfo", SchoolApi::updateStudent);
        StubBackend.route("/Student/DelStudent", SchoolApi::delStudent);
        StubBackend.route("/Task/disposable", SchoolApi::disposable);
        StubBackend.route("/Common/GetProvinceCityId", SchoolApi::provinceCityId);
        StubBackend.route("/Common/GetSchoolListByCity", params -> Store.page(
                Store.where("schools", "city", Store.need(params, "city")), params));
        StubBackend.route("/Common/GetSchoolListByName", SchoolApi::schoolsByName);
        StubBackend.route("/Common/GetGradeListBySchoolType", SchoolApi::grades);
        StubBackend.route("/Common/GetClassListByGrade", SchoolApi::classes);
    }

    /** A new child joins the parent's list under review (is_lock_student 1), in a class of the school and grade. */
    private static Object addStudent(Map<String, String> params) {
        String name = Store.need(params, "name");
        JSONObject klass = Store.find("classes", "id", Store.need(params, "classid"));
        if (klass == null || !klass.getString("school_id").equals(params.get("school_id"))
                || !klass.getString("grade_id").equals(params.get("class_grade"))) {
            throw new StubBackend.Fail("班级不存在");
        }
        JSONObject student = new JSONObject(true);
        synchronized (Store.class) {
            student.put("id", Store.newId());
            student.put("parentid", Store.need(params, "parentid"));
            student.put("suid", Store.newId());
            student.put("name", name);
            student.put("sex", Integer.parseInt(params.getOrDefault("sex", "1")));
            student.put("is_lock_student", 1);
            student.put("school_name", Store.find("schools", "id", klass.getString("school_id")).getString("school_name"));
            student.put("grade_name", Store.find("grades", "id", klass.getString("grade_id")).getString("grade_name"));
            student.put("class_name", klass.getString("class_name"));
            student.put("class_id", klass.getString("id"));
            student.put("sremark", "");
            Store.table("students").add(student);
        }
        return student;
    }

    /** userid is the child's id; an edited child waits for review again. */
    private static Object updateStudent(Map<String, String> params) {
        synchronized (Store.class) {
            JSONObject student = Store.find("students", "id", Store.need(params, "userid"));
            if (student == null) {
                throw new StubBackend.Fail("孩子不存在");
            }
            student.put("name", Store.need(params, "name"));
            student.put("sex", Integer.parseInt(Store.need(params, "sex")));
            student.put("is_lock_student", 1);
            student.put("sremark", "");
            return student;
        }
    }

    /** studentid is the child's suid. */
    private static Object delStudent(Map<String, String> params) {
        synchronized (Store.class) {
            JSONObject student = Store.find("students", "suid", Store.need(params, "studentid"));
            if (student == null) {
                throw new StubBackend.Fail("孩子不存在");
            }
            Store.table("students").remove(student);
            return student.getString("suid");
        }
    }

    /** The reward of a one-time action (stubs/data/disposable.json), given once per user and action. */
    private static Object disposable(Map<String, String> params) {
        String userId = Store.need(params, "im_userid");
        String actionId = Store.need(params, "action_id");
        synchronized (Store.class) {
            JSONObject user = Store.find("users", "id", userId);
            JSONObject action = Store.find("disposable", "action_id", actionId);
            if (user == null || action == null) {
                throw new StubBackend.Fail("任务不存在");
            }
            for (JSONObject given : Store.where("rewards", "im_userid", userId)) {
                if (given.getString("action_id").equals(actionId)) {
                    throw new StubBackend.Fail("已领取过该奖励");
                }
            }
            JSONObject given = new JSONObject(true);
            given.put("im_userid", userId);
            given.put("action_id", actionId);
            Store.table("rewards").add(given);
            int score = action.getIntValue("get_score");
            user.put("useIntegral", user.getIntValue("useIntegral") + score);
            JSONObject content = new JSONObject(true);
            content.put("getScore", score);
            return content;
        }
    }

    /** The ids of a province (level 1) and of its city (level 2), by name. */
    private static Object provinceCityId(Map<String, String> params) {
        String cityName = Store.need(params, "city");
        for (JSONObject province : Store.where("districts", "name", Store.need(params, "province"))) {
            if (province.getIntValue("level") != 1) {
                continue;
            }
            for (JSONObject city : Store.where("districts", "upid", province.get("id"))) {
                if (city.getString("name").equals(cityName)) {
                    JSONObject content = new JSONObject(true);
                    content.put("province", province.getIntValue("id"));
                    content.put("city", city.getIntValue("id"));
                    return content;
                }
            }
        }
        throw new StubBackend.Fail("未找到该城市");
    }

    /** Schools whose name holds sname, in the city when one is given (-1: none known). */
    private static Object schoolsByName(Map<String, String> params) {
        String name = Store.need(params, "sname");
        String city = params.getOrDefault("city", "-1");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject school : Store.table("schools")) {
            if (school.getString("school_name").contains(name) && ("-1".equals(city) || school.getString("city").equals(city))) {
                found.add(school);
            }
        }
        return Store.page(found, params);
    }

    /** Grades of the school types in schooltypelist ("1,3"), or all grades without it. */
    private static Object grades(Map<String, String> params) {
        String types = params.get("schooltypelist");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject grade : Store.table("grades")) {
            if (types == null || Arrays.asList(types.split(",")).contains(grade.getString("school_type"))) {
                found.add(grade);
            }
        }
        return found;
    }

    private static Object classes(Map<String, String> params) {
        String schoolId = Store.need(params, "schoolid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject klass : Store.where("classes", "grade_id", Store.need(params, "gradeid"))) {
            if (klass.getString("school_id").equals(schoolId)) {
                found.add(klass);
            }
        }
        return found;
    }
}
