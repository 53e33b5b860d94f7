/*
 * Outcome callbacks for a Weibo authorization: success with the authorization, cancel, or an error
 * message.
 */
package com.zhihu.daily.android;

import com.zhihu.daily.android.model.WeiboAuthorization;

public interface WeiboAuthCallback {

    public void onAuthorized(WeiboAuthorization weiboAuthorization);

    public void onCancel();

    public void onError(final String error);
}
