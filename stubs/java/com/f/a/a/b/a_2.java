// Stand-in for the Sina Weibo SDK's single-sign-on handler: sign-in completes at once on the device,
// with a token made here (random, with a uid and an expiry); no Weibo app or server is reached.
package com.f.a.a.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.f.a.a.e;
import com.f.a.a.g;

import java.security.SecureRandom;

public class a_2 {

    /** The request code of the sign-in result this handler takes. */
    public static final int REQUEST_CODE = 32973;
    /** Lifetime of a token made here, seconds. */
    static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private static final SecureRandom random = new SecureRandom();

    private final Activity activity;
    private final e appInfo;
    private g listener;

    public a_2(Activity activity, e appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    /** Signs in: the listener gets access_token, expires_in and uid at once. */
    public void a(g listener) {
        this.listener = listener;
        Bundle values = new Bundle();
        values.putString("access_token", hex(16));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        values.putString("uid", String.valueOf(1 + (random.nextLong() >>> 1) % 9999999999L));
        listener.a(values);
    }

    /** Takes a sign-in activity result: a token in the extras completes, a cancel cancels. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().getString("access_token") != null) {
            listener.a(data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        }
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
