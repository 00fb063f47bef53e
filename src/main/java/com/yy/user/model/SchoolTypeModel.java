/*
 * Pairs a fixed id and name with a grade list. The id and name are set only in the constructor and
 * never change; the grade list is attached later through setGradeList and is null until then.
 */
package com.yy.user.model;

import java.util.List;

/**
 * 学段：1小学 2初中 3高中 5其它
 */
public class SchoolTypeModel extends BaseModel {
    private int id;
    private String name;
    private List<GradeModel> gradeList;

    public SchoolTypeModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GradeModel> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeModel> gradeList) {
        this.gradeList = gradeList;
    }
}
