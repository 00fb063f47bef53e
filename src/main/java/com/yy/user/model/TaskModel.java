/*
 * Holds one point-earning task: its name, action type and link, how points are earned by count or
 * by time, the caps and the streak-bonus settings, and the fields used for display. Each field has
 * a getter and setter that store values unchecked; only getBg_url changes the value it returns.
 * Unlike the BaseModel subclasses, it is not Serializable. Two of the limits, get_score_count_max
 * and count_times, are Strings while the others are ints.
 */
package com.yy.user.model;

import android.text.TextUtils;

public class TaskModel {
    private int     id;
    private String  action_name;   //任务名称
    private int     action_type;   //任务动作类型
    private String  action_url;   //如果任务是http，有链接
    private int     get_type;   //获取类型：1为次数，2为时长，（此处用于 如果作为特殊类型传值 { , get_type= "share" }）
    private int     get_score;  //每次获取的积分
    /**
     * A String despite the -1 code in the field comment, so code that compares it as a number must
     * parse it first.
     */
    private String  get_score_count_max; // 单次周期内获取积分的最大值（-1不限制, 动作次数不限制累计积分）
    /**
     * Also a String, so it is subject to the same parsing as get_score_count_max.
     */
    private String  count_times;    // 达到每周期内可得积分的最大值，（动作次数不限制达到该次数达到最大积分，比如完善资料只能加1次）
    private int     continue_add_score;  //可否累计积分：0为累积只能在当前周期或天,1为可以在本周期累积
    private int     continue_times;  //持续次数：-1为不限制
    private int     continue_extra;  //持续后额外获取积分的次数（例如 continue_times = 10； continue_extra次数 = 20 那么到10次的时候额外奖励20次积分，一共奖励30次）
    private int     continue_type;  //获取类型：0为累积不连续1为累积连续
    private String  create_time;   //创建时间
    private int     is_open;     //是否开启
    private String  is_teacher_cert;     //教师实名认证
    private int     sort_id;     //用来排序
    private String  remark;
    /**
     * Kept as a relative path; the server prefix is added only when it is read.
     */
    private String  bg_url;   //前端图片


    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    /**
     * A non-empty value is returned with the file-server prefix in front, so "img/a.png" becomes
     * the prefix followed by "img/a.png"; null or "" is returned as it is. The prefix is added on
     * every read, so a value that already holds the full address would get the prefix twice.
     */
    public String getBg_url() {
        return !TextUtils.isEmpty(bg_url) ? "http://www.fileserver.school-service.example/" + bg_url : bg_url;
    }

    /**
     * Stores the path as given, without the prefix.
     */
    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public int getContinue_add_score() {
        return continue_add_score;
    }

    public void setContinue_add_score(int continue_add_score) {
        this.continue_add_score = continue_add_score;
    }

    public int getContinue_extra() {
        return continue_extra;
    }

    public void setContinue_extra(int continue_extra) {
        this.continue_extra = continue_extra;
    }

    public int getContinue_times() {
        return continue_times;
    }

    public void setContinue_times(int continue_times) {
        this.continue_times = continue_times;
    }

    public int getContinue_type() {
        return continue_type;
    }

    public void setContinue_type(int continue_type) {
        this.continue_type = continue_type;
    }

    public String getCount_times() {
        return count_times;
    }

    public void setCount_times(String count_times) {
        this.count_times = count_times;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Score given each time the task is done, as an int.
     */
    public int getGet_score() {
        return get_score;
    }

    public void setGet_score(int get_score) {
        this.get_score = get_score;
    }

    public String getGet_score_count_max() {
        return get_score_count_max;
    }

    public void setGet_score_count_max(String get_score_count_max) {
        this.get_score_count_max = get_score_count_max;
    }

    public int getGet_type() {
        return get_type;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * An int flag, while is_teacher_cert beside it is kept as a String.
     */
    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getIs_teacher_cert() {
        return is_teacher_cert;
    }

    public void setIs_teacher_cert(String is_teacher_cert) {
        this.is_teacher_cert = is_teacher_cert;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Any int is accepted; the order is whatever the caller sorts by.
     */
    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }
}
