// Stand-in for the analytics SDK's placeholder tracker, installed when no tracking id is configured: records nothing.
package com.google.a.a.a;

public class p extends Tracker {

    public p(n holder) {
        super(null);
    }

    @Override
    void log(String hit) {
    }
}
