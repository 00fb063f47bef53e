/*
 * Plain data holder for a class, with id, class_name and code, each exposed through a getter and
 * setter. It has no logic or checks.
 */
package com.yy.user.model;

/**
 * 班级
 */
public class ClassModel extends BaseModel {
    private String id;
    private String class_name;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
