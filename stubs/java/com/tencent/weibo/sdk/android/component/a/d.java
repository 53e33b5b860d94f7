// Stand-in for the Tencent Weibo SDK's token.
package com.tencent.weibo.sdk.android.component.a;

public class d {

    /** Access token. */
    public String a;
    /** Expires in, seconds. */
    public long b;
    /** Refresh token. */
    public String c;
    /** Open id. */
    public String d;
}
