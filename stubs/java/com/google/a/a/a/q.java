// Stand-in for the analytics SDK's exception parser: describes an uncaught exception.
package com.google.a.a.a;

public interface q {

    String a(String threadName, Throwable throwable);
}
