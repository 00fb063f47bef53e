/*
 * Data holder for a grade with its string id, its name and an int school_type. All three have
 * plain getters and setters, and there is no logic or validation.
 */
package com.yy.user.model;

/**
 * 年级
 */
public class GradeModel extends BaseModel {
    private String id;
    private String grade_name;
    private int school_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public int getSchool_type() {
        return school_type;
    }

    public void setSchool_type(int school_type) {
        this.school_type = school_type;
    }
}
