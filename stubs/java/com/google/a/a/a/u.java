// Stand-in for the analytics SDK's service manager: nothing is dispatched.
package com.google.a.a.a;

public class u {

    private static final u instance = new u();

    public static u a() {
        return instance;
    }

    /**
     * Ignored here; the SDK dispatches hits on this period.
     */
    public void a(int seconds) {
    }
}
