/*
 * Holds the user's account data: ids, display name, login name, password, mobile, portrait
 * address, messaging token, account type and sex. The fragments read the shared instance for the
 * name and portrait, and HomeMyFragment changes the name through setName before saving it.
 * FriendsModel and EntityStudent extend it. Nothing is validated, and unset strings stay null.
 */
package com.yy.user.model;

/**
 * 用户信息（家长）
 */
public class UserModel extends BaseModel {
    private String id;
    private String suid; // 家长id
    private String name;
    private String user_name; // 登录名
    /**
     * Held in the model as plain text with a public getter and setter.
     */
    private String password;
    private String mobile;
    private String portraitUri;
    private String rong_cloud_token;
    /**
     * Unset reads as 0, the first kind in the note, so any check on this field treats a model
     * built without it as that kind.
     */
    private int app_type; // 0家长 1老师 2学生
    /**
     * Only 1 is named, so 0 and any other value fall outside that case.
     */
    private int sex; // 1男

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getRong_cloud_token() {
        return rong_cloud_token;
    }

    public void setRong_cloud_token(String rong_cloud_token) {
        this.rong_cloud_token = rong_cloud_token;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
