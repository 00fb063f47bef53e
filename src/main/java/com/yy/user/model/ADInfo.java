/*
 * Holds one home-page advertisement as parsed data. image and link_url can be read back, while id
 * and title only have setters, so this class never reads them out.
 */
package com.yy.user.model;

/**
 * 首页广告
 */
public class ADInfo extends BaseModel {
    private String id;
    private String image;
    private String title;
    private String link_url;

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
