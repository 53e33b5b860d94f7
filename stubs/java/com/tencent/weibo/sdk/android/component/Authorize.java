// Stand-in for the Tencent Weibo SDK's sign-in screen: makes a token on the device, stores
// ACCESS_TOKEN, REFRESH_TOKEN, OPEN_ID and EXPIRES_IN for c.a(Context, String), and finishes with
// RESULT_OK; no Tencent server is reached.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.a.a.c;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Authorize extends Activity {

    /** Lifetime of a token made here, seconds. */
    static final long EXPIRES_IN = 7L * 24 * 60 * 60;

    private static final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.a(this, "ACCESS_TOKEN", new BigInteger(128, random).toString(16));
        c.a(this, "REFRESH_TOKEN", new BigInteger(128, random).toString(16));
        c.a(this, "OPEN_ID", new BigInteger(128, random).toString(16));
        c.a(this, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
        setResult(RESULT_OK);
        finish();
    }
}
