/*
 * Holds the settings for turning score into cash: a score name, a description and a remark, a
 * score-to-cash conversion pair, and the least score a withdrawal allows. It is Serializable
 * through BaseModel, and each field has a plain getter and setter that store values without any
 * checks.
 */
package com.yy.user.model;

public class ChangeWithdrawalModel extends BaseModel {
    private String score_name;  //积分名称
    private String intro;   //积分说明
    private String remark;   //备注
    private int change_withdrawal_score; //转化比例的积分
    /**
     * A double, so cash amounts carry binary floating-point rounding; 0.1, for example, is not
     * stored exactly.
     */
    private double change_withdrawal_amount; //转化后的现金
    private int withdrawl_score_least; //提现最少积分额度

    public String getScore_name() {
        return score_name;
    }

    public void setScore_name(String score_name) {
        this.score_name = score_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getChange_withdrawal_score() {
        return change_withdrawal_score;
    }

    public void setChange_withdrawal_score(int change_withdrawal_score) {
        this.change_withdrawal_score = change_withdrawal_score;
    }

    public double getChange_withdrawal_amount() {
        return change_withdrawal_amount;
    }

    public void setChange_withdrawal_amount(double change_withdrawal_amount) {
        this.change_withdrawal_amount = change_withdrawal_amount;
    }

    public int getWithdrawl_score_least() {
        return withdrawl_score_least;
    }

    public void setWithdrawl_score_least(int withdrawl_score_least) {
        this.withdrawl_score_least = withdrawl_score_least;
    }
}
