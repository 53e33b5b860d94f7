// Stand-in for the Sina Weibo SDK's sign-in page error.
package com.f.a.a;

public class l extends Exception {

    public l(String message) {
        super(message);
    }
}
