/*
 * Holds one withdrawal of community score: the cash asked for and the score used, the applicant's
 * bank or WeChat details, review and payment times and notes, and the status and payment-type
 * codes. Each field has a getter and setter that store values unchecked, so codes outside the
 * listed ranges are kept as given. The wechat field is declared among the methods instead of with
 * the other fields, and its accessors work like the rest.
 */
package com.yy.user.model;

/**
 * 社区积分提现
 */
public class WithdrawModel {

    private String apply_datetime;  //申请时间
    /**
     * A double, so amounts carry binary floating-point rounding; a request for 0.1 is not stored
     * exactly.
     */
    private double apply_price; //申请现金
    /**
     * A plain int, so values outside 0 to 3 are stored as given.
     */
    private int apply_status; //申请状态， 0-未审核，1-已回复，2-已财务打款，3-未通过
    private String audit_reson;
    private String bank_account; //银行账号
    /**
     * As a String, a card number keeps its leading zeros and can be longer than an int or long can
     * hold.
     */
    private String bank_cardno; //银行卡号
    private int bank_id;
    private String bank_place; //开户地
    /**
     * An int, so fractional scores cannot be held.
     */
    private int change_score; //比例积分
    private String id;
    private String im_userid;
    private String integral_id;
    private String note;
    private String operator_id;
    private String order_no;
    /**
     * Times are kept as Strings and are not parsed anywhere in this class.
     */
    private String pass_time; //系统审核通过时间
    private String pay_datetime; //收到提现款项时间
    private String pay_note;    //通过审核备注
    /**
     * A plain int; no check ties it to 1 to 3 or to the matching account fields.
     */
    private int pay_type; // 1-银联转账 2-支付宝 3-微信零钱

    public String getApply_datetime() {
        return apply_datetime;
    }


    /**
     * Reads the wechat field declared further down; Java lets methods use fields declared after
     * them.
     */
    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Being declared among the methods changes nothing: like the other String fields, it starts as
     * null.
     */
    private String  wechat; //微信号

    public void setApply_datetime(String apply_datetime) {
        this.apply_datetime = apply_datetime;
    }

    public double getApply_price() {
        return apply_price;
    }

    public void setApply_price(double apply_price) {
        this.apply_price = apply_price;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public String getAudit_reson() {
        return audit_reson;
    }

    public void setAudit_reson(String audit_reson) {
        this.audit_reson = audit_reson;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_cardno() {
        return bank_cardno;
    }

    public void setBank_cardno(String bank_cardno) {
        this.bank_cardno = bank_cardno;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_place() {
        return bank_place;
    }

    public void setBank_place(String bank_place) {
        this.bank_place = bank_place;
    }

    public int getChange_score() {
        return change_score;
    }

    public void setChange_score(int change_score) {
        this.change_score = change_score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIm_userid() {
        return im_userid;
    }

    public void setIm_userid(String im_userid) {
        this.im_userid = im_userid;
    }

    public String getIntegral_id() {
        return integral_id;
    }

    public void setIntegral_id(String integral_id) {
        this.integral_id = integral_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPass_time() {
        return pass_time;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public String getPay_datetime() {
        return pay_datetime;
    }

    public void setPay_datetime(String pay_datetime) {
        this.pay_datetime = pay_datetime;
    }

    public String getPay_note() {
        return pay_note;
    }

    public void setPay_note(String pay_note) {
        this.pay_note = pay_note;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
