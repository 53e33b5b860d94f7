// Stand-in for the Sina Weibo SDK's exception.
package com.f.a.a;

public class k extends Exception {

    public k(String message) {
        super(message);
    }
}
