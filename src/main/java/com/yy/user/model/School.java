/*
 * Data holder for a school: id, name and type. school_type stays a raw string, so a school with
 * several types arrives as one combined value that readers must split themselves.
 */
package com.yy.user.model;

/**
 * 学校
 */
public class School extends BaseModel {
    private String id;
    private String school_name;
    private String school_type; // 如 "1,3"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }
}
