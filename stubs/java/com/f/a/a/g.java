// Stand-in for the Sina Weibo SDK's sign-in listener.
package com.f.a.a;

import android.os.Bundle;

public interface g {

    /** Cancelled. */
    void a();

    /** Signed in: access_token, expires_in (seconds) and uid. */
    void a(Bundle values);

    /** SDK error. */
    void a(k e);

    /** Sign-in page error. */
    void a(l e);
}
