package com.yy.user.model;

/**
 * 课程
 */
public class LessonModel extends BaseModel {
}
