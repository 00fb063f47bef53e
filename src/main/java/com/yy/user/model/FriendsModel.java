/*
 * Extends the user data with friendship state. is_agree and is_apply hold the flags described on
 * the fields, and remark holds a note. All are plain accessors with no checks.
 */
package com.yy.user.model;

/**
 * 好友信息
 */
public class FriendsModel extends UserModel {
    private int is_agree; // 0待同意 1好友
    private int is_apply; // 0我发起 1对方发起
    private String remark;

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
