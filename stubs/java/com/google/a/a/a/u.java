// Stand-in for the analytics SDK's service manager: keeps the dispatch period (nothing is dispatched).
package com.google.a.a.a;

public class u {

    private static final u instance = new u();

    private int dispatchPeriod;

    public static u a() {
        return instance;
    }

    public void a(int seconds) {
        dispatchPeriod = seconds;
    }
}
