/*
 * Data holder for an exam that carries only the semester name, through a plain getter and setter.
 */
package com.yy.user.model;

/**
 * 考试
 */
public class ExamModel extends BaseModel {
    private String semester_name;

    public String getSemester_name() {
        return semester_name;
    }

    public void setSemester_name(String semester_name) {
        this.semester_name = semester_name;
    }
}
