/* Stand-in for the RongCloud IM library's MessageContent: a message body with its sender. */
package io.rong.imlib.model;

public abstract class MessageContent {
    /**
     * This stub stores the sender but has no getUserInfo, which the library provides.
     */
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
