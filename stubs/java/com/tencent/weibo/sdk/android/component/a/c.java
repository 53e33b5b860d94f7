// Stand-in for the Tencent Weibo SDK's sign-in listener.
package com.tencent.weibo.sdk.android.component.a;

public interface c {

    /** Sign-in failed. */
    void a(String message);

    /** Signed in. */
    void a(d token);
}
