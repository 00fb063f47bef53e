/*
 * Data holder for a child linked to the parent account. It carries the record id and student suid,
 * name, sex, review status and remark, and the school, grade and class the child is placed in.
 * class_id is the only placement id kept beside the display names. All fields are plain accessors
 * with no checks.
 */
package com.yy.user.model;

/**
 * 孩子信息
 */
public class StudentModel extends BaseModel {
    private String id;
    private String suid; // 学生id
    private String name;
    /**
     * Only 1 is named, so any other value, including the unset 0, falls outside that case.
     */
    private int sex; // 1男
    /**
     * Unset reads as 0, which is the first status in the note, so a model built without this field
     * looks approved.
     */
    private int is_lock_student; // 0通过 1审核中 2未通过
    private String school_name;
    private String grade_name;
    private String class_name;
    private String class_id;
    private String sremark; // 审核备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_lock_student() {
        return is_lock_student;
    }

    public void setIs_lock_student(int is_lock_student) {
        this.is_lock_student = is_lock_student;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSremark() {
        return sremark;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }
}
