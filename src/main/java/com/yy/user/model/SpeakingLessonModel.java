/*
 * Data holder for one speaking lesson. It carries the lesson type, creation time, lesson name,
 * title, teacher, school and grade names, HTML body, teacher avatar, cover and video path. Every
 * field has a plain getter and setter and nothing is validated, so unset strings read as null.
 */
package com.yy.user.model;

/**
 * 说课
 */
public class SpeakingLessonModel extends BaseModel {
    /**
     * Only 0 is singled out, so an unset type also reads as video, and any other value, known or
     * not, falls into the second case.
     */
    private int lesson_type; // 0视频 其它语音
    /**
     * Returned as the raw string, so readers must parse out the milliseconds themselves.
     */
    private String create_time; // /Date(ms)/
    private String lesson_name;
    private String title;
    private String teacherName;
    private String school_name;
    private String grade_name;
    /**
     * Stored as markup, so it must be rendered or converted before it can be shown as plain text.
     */
    private String content_text; // HTML
    private String head_img;
    private String cover_path;
    /**
     * Nothing here ties video_path to lesson_type, so readers should check the type rather than
     * rely on this being set or empty.
     */
    private String video_path;

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
