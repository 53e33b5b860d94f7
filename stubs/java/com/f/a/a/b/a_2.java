// Stand-in for the Sina Weibo SDK's single-sign-on handler: sign-in completes at once on the device,
// with a token made here (random, with a uid and an expiry); no Weibo app or server is reached.
package com.f.a.a.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.f.a.a.e;
import com.f.a.a.g;

import java.math.BigInteger;
import java.security.SecureRandom;

public class a_2 {

    /** Lifetime of a token made here, seconds. */
    static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private static final SecureRandom random = new SecureRandom();

    public a_2(Activity activity, e appInfo) {
    }

    /** Signs in: the listener gets access_token, expires_in and uid at once. */
    public void a(g listener) {
        Bundle values = new Bundle();
        values.putString("access_token", new BigInteger(128, random).toString(16));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        values.putString("uid", String.valueOf(1 + (random.nextLong() >>> 1) % 9999999999L));
        // Called before a(g) returns; the SDK answers later, after Weibo's sign-in.
        listener.a(values);
    }

    /** Takes an activity result: none is awaited, since a(g) completes at once. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
