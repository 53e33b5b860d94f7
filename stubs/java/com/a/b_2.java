// Stand-in for ActiveAndroid's tear-down (dispose): closes the database opened by com.a.a_2.
package com.a;

public final class b_2 {

    private b_2() {
    }

    public static void a() {
        a_2.c();
    }
}
