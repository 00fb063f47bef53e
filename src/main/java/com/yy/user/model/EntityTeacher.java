/*
 * A UserModel extended with one lesson name, read and written through a plain getter and setter.
 */
package com.yy.user.model;

public class EntityTeacher extends UserModel {
    private String lesson_name;

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }
}
