/*
 * Sends the intent to this app's own service under NOTIFICATION_ACTION. When ok is true it also
 * sets the ok extra and asks for a stop right after the start.
 */
package com.yy.user.utils;

import android.content.Context;
import android.content.Intent;

public class NotificationUtil {
    public static void informService(Context context, Intent intent, boolean ok) {
        intent.setAction(Constant.NOTIFICATION_ACTION);
        intent.setPackage(context.getPackageName());
        if(ok)
            intent.putExtra("ok",true);// 判断是不是完成作业（完成:执行完成通知;未完成：执行作业派发）);
        context.startService(intent);
        if(ok)
            context.stopService(intent);
    }
}
