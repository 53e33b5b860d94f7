/*
 * Carries a version check answer: the latest version string, a message and a status code, parsed
 * from the JSON keys latest, msg and status.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class AppVersion extends BaseModel {

    private static final long serialVersionUID = 908814656453031470L;

    @Key("latest")
    private String latestVersion;

    @Key("msg")
    private String message;

    /**
     * Boxed, so it stays null unless the JSON sets a status key.
     */
    @Key("status")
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

    public enum AppVersionStatus {
        CURRENT_IS_LATEST,
        NEED_UPGRADE,
        NOT_RECOMMENDED,
        NOT_SUPPORT
    }

}
