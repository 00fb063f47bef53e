/*
 * Data holder for one class homework or notice: who set it, for which lesson, grade and class, its
 * text, its creation time and its attached album. lesson_id, teacher_id, grade_id, class_id,
 * remark and is_lock only have setters, so code reading a HomeWork sees the names but not these
 * values. No field is checked or defaulted: anything not set stays null, or 0 for is_lock.
 */
package com.yy.user.model;

import java.util.ArrayList;

/**
 * 班级作业/通知
 */
public class HomeWork extends BaseModel {
    /**
     * The item's own id, and the only id field here with a getter.
     */
    private String id;
    private String lesson_id;
    private String lesson_name;
    private String title;
    private String content;
    private String teacher_id;
    private String head_img;
    private String name; // 教师
    private String grade_id;
    private String grade_name;
    private String class_id;
    private String class_name;
    /**
     * The getter returns this text unparsed, so every reader must turn it into a time itself.
     */
    private String create_datetime; // /Date(ms)/
    private String remark;
    private int is_lock;
    /**
     * Null until set. getList_album returns this same list, not a copy, so changing the returned
     * list changes this item.
     */
    private ArrayList<Homework_album> list_album;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public ArrayList<Homework_album> getList_album() {
        return list_album;
    }

    public void setList_album(ArrayList<Homework_album> list_album) {
        this.list_album = list_album;
    }
}
