/*
 * Adds only a childName field, with its getter and setter, to everything UserModel carries.
 */
package com.yy.user.model;

/**
 * A UserModel (the parent) with the child's name.
 */
public class EntityStudent extends UserModel {
    private String childName;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
