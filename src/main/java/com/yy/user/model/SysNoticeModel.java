/*
 * Data holder for one system message: a title, content and a creation time. The time is kept as
 * the raw string in the form noted on the field, so readers must parse it themselves.
 */
package com.yy.user.model;

/**
 * 系统消息
 */
public class SysNoticeModel extends BaseModel {
    private String title;
    private String content;
    private String create_time; // /Date(ms)/

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
