/*
 * Opens the ShareSDK one-key share panel for a title, text and link. It initializes the SDK on
 * every call before building the panel.
 */
package com.yy.user.utils;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.yy.user.R;

public class ShareUtil {

    public static void showShare(Context mContext, String title, String text, String url) {
        ShareSDK.initSDK(mContext);
        // url is used as the title link, the site link and the share link, and is also appended to
        // the text, so text "Hi " with url u shares "Hi u".
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text+url);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
       String mFileName =Environment.getExternalStorageDirectory().getAbsolutePath()+"/onedu/ico.png";
        // The path is fixed under the external storage root rather than passed in, so every share
        // uses the same picture.
        oks.setImagePath(mFileName);//确保SDcard下面存在此张图片
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(mContext.getString(R.string.app_name));

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(mContext);
    }
}
