/*
 * Holds a user's profile parsed from JSON: name, avatar link, bound services and access token.
 * Login state and the two binding checks are worked out from these fields and are not stored.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

import java.util.List;

public class User extends BaseModel {

    public static final String BIND_SINA = "sina";
    public static final String BIND_TENCENT = "tencent";

    private static final long serialVersionUID = 6066050008367019592L;

    @Key("name")
    private String name;

    @Key("avatar")
    private String avatarUrl;

    @Key("bound_services")
    private List<String> boundServices;

    @Key("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<String> getBoundServices() {
        return boundServices;
    }

    public void setBoundServices(List<String> boundServices) {
        this.boundServices = boundServices;
    }

    public boolean isBindSinaWeibo() {
        // Looks for the exact string "sina" in boundServices; a null list counts as not bound and
        // does not throw.
        return boundServices != null && boundServices.contains(BIND_SINA);
    }

    public boolean isBindTencentWeibo() {
        return boundServices != null && boundServices.contains(BIND_TENCENT);
    }

    public boolean isLoggedIn() {
        // A null or empty token means logged out, so any non-empty token counts as logged in.
        return accessToken != null && accessToken.length() > 0;
    }
}
