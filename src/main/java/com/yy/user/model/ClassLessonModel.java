/*
 * Extends ClassModel with the class's lesson list and three int status fields. The setters store
 * any int without checking it against the codes listed in the field comments.
 */
package com.yy.user.model;

import java.util.List;

/**
 * @ClassName: ClassLessonModel
 * @Description: 班级、课程、用户信息
 */
public class ClassLessonModel extends ClassModel {
     /**
      * Stored by reference: the setter keeps the caller's list and the getter hands back that same
      * object, so changes made by either side are shared. It is null until set.
      */
     private List<LessonModel> lessonModelList;
    //针对 1:是导学员
    private int is_guide;
    //1:班主任 8:教务
    private int isAuditSchool;
    //运营审核状态.  1:发起调班 2:申请报名  
    private int apply_status;

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public int getApply_status() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	public int getIsAuditSchool() {
        return isAuditSchool;
    }

    public void setIsAuditSchool(int isAuditSchool) {
        this.isAuditSchool = isAuditSchool;
    }

    public List<LessonModel> getLessonModelList() {
        return lessonModelList;
    }

    public void setLessonModelList(List<LessonModel> lessonModelList) {
        this.lessonModelList = lessonModelList;
    }
}
