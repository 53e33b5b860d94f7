package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

/**
 * Version check result; the status is boxed, so it stays null when the response has no "status"
 * key.
 */
public class AppVersion extends ApiObject {

    private static final long serialVersionUID = 908814656453031470L;

    @w(a = "latest")
    private String latestVersion;

    @w(a = "msg")
    private String message;

    @w(a = "status")
    private Integer status;

    public String getLatestVersion() {
        return latestVersion;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The constants are listed in ascending order of how outdated the installed version is.
     */
    public enum AppVersionStatus {
        CURRENT_IS_LATEST,
        NEED_UPGRADE,
        NOT_RECOMMENDED,
        NOT_SUPPORT
    }

}
