/*
 * Data holder for a region. id and name are readable, while upid and level only have setters, so
 * nothing here reads the parent id or level back.
 */
package com.yy.user.model;

/**
 * 地区
 */
public class District extends BaseModel {
    private int id;
    private int upid;
    private int level;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
