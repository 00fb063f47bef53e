/*
 * A UserModel extended with teacher fields: code, title, evaluation, IM user id, lock flag, years
 * of teaching, start date and a remark. Each field has a plain getter and setter.
 */
package com.yy.user.model;

public class TeacherModel extends UserModel {
	private String code;
	private String title;
	private String evaluation;// 评语
	private String im_userid;
	/**
	 * An int flag; the setter accepts any value.
	 */
	private int is_lock_teacher;// 是否锁定
	/**
	 * Whole years only, since an int cannot hold part of a year.
	 */
	private int teacher_age; // 教龄，年为单位
	/**
	 * Held as a long number, not as the date strings used in WithdrawModel.
	 */
	private long induction_date; // 入职日期
	private String tremark; // 备注
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getIm_userid() {
		return im_userid;
	}
	public void setIm_userid(String im_userid) {
		this.im_userid = im_userid;
	}
	public int getIs_lock_teacher() {
		return is_lock_teacher;
	}
	public void setIs_lock_teacher(int is_lock_teacher) {
		this.is_lock_teacher = is_lock_teacher;
	}
	public int getTeacher_age() {
		return teacher_age;
	}
	public void setTeacher_age(int teacher_age) {
		this.teacher_age = teacher_age;
	}
	public long getInduction_date() {
		return induction_date;
	}
	public void setInduction_date(long induction_date) {
		this.induction_date = induction_date;
	}
	public String getTremark() {
		return tremark;
	}
	public void setTremark(String tremark) {
		this.tremark = tremark;
	}

	
}
