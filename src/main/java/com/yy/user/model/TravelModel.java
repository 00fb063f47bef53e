/*
 * Data holder for one study-travel item with an id, a title and a cover image path. Each has a
 * plain getter and setter, with no checks.
 */
package com.yy.user.model;

/**
 * 研学
 */
public class TravelModel extends BaseModel {
    private String id;
    private String title;
    private String cover_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }
}
