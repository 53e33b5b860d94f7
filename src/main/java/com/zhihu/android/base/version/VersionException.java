/*
 * Checked exception, optionally wrapping a cause, for failed version lookups.
 */
package com.zhihu.android.base.version;

public final class VersionException extends Exception {

    public VersionException() {
        super();
    }

    public VersionException(Throwable throwable) {
        super(throwable);
    }

}
