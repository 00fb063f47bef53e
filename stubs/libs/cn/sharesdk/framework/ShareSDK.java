/* Stand-in for ShareSDK's ShareSDK: the share stand-in needs no set-up. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * An empty body here, while the real initSDK sets up ShareSDK before any share.
     */
    public static void initSDK(Context context) {
    }
}
