package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

/**
 * Error body returned by the API, with its fields filled from the "status", "error_msg" and
 * "debug_info" keys.
 */
public class ApiError extends ApiObject {

    private static final long serialVersionUID = 6972371674853515078L;

    @w(a = "status")
    private int mCode;

    @w(a = "error_msg")
    private String errorMessage;

    @w(a = "debug_info")
    private String debugMessage;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getDebugMessage() {
        return this.debugMessage;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // Only the code and the user-facing message are printed; the debug info is left out of the
        // string.
        return "Code:" + this.getCode() + " | Message:" + this.getErrorMessage();
    }
}
