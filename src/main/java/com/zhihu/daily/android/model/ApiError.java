/*
 * Holds an error body from the server: the JSON keys status, error_msg and debug_info are mapped
 * onto fields by the @Key annotations and read through getters.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class ApiError extends BaseModel {

    private static final long serialVersionUID = 6972371674853515078L;

    @Key("status")
    private int mCode;

    @Key("error_msg")
    private String errorMessage;

    @Key("debug_info")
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
        // Produces text such as "Code:404 | Message:Not found"; the debug message is left out.
        return "Code:" + this.getCode() + " | Message:" + this.getErrorMessage();
    }
}
