// Stand-in for the Tencent Weibo SDK's sign-in screen: makes a token on the device, stores
// ACCESS_TOKEN, REFRESH_TOKEN, OPEN_ID and EXPIRES_IN for c.a(Context, String), and finishes with
// RESULT_OK; no Tencent server is reached.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.a.a.c;

import java.security.SecureRandom;

public class Authorize extends Activity {

    /** Lifetime of a token made here, seconds. */
    static final long EXPIRES_IN = 7L * 24 * 60 * 60;

    private static final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.a(this, "ACCESS_TOKEN", hex(16));
        c.a(this, "REFRESH_TOKEN", hex(16));
        c.a(this, "OPEN_ID", hex(16));
        c.a(this, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
        setResult(RESULT_OK);
        finish();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
