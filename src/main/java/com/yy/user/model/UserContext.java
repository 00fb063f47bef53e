/*
 * Bare public fields with a parent's child details, and no accessors.
 */
package com.yy.user.model;

public class UserContext {

    //----------------------------------------------------家长
    public long childHead;
    public String childClass;
    public String childGender;
    public String childName;
    public String childSchool;
}
