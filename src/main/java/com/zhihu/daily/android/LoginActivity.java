/*
 * Signs a user in through one of two Weibo services: onCreate gives each login button its own
 * click listener, and the result comes back either through onActivityResult for the SSO request
 * code or through onAuthorized. Both success paths build a WeiboAuthorization, save it, and only
 * then start a WeiboLoginTask with it. Errors and cancellation only show a long toast. The static
 * clients in WeiboAuthHelper are shared with the rest of the login flow; this class reads them and
 * replaces ssoClient.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.a.a.c;
import com.tencent.weibo.sdk.android.component.a.d;
import com.zhihu.daily.android.auth.WeiboAuthHelper;
import com.zhihu.daily.android.model.WeiboAuthorization;
import com.zhihu.daily.one.android.R;

public class LoginActivity extends BaseActivity implements WeiboAuthCallback {

    private View sinaLoginButton;
    private View tencentLoginButton;

    /**
     * Events are ignored here, because the login result arrives through the callbacks below.
     */
    @Override
    protected final void handleEvent(com.zhihu.android.model.BaseModel event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sinaLoginButton = findViewById(R.id.sina_weibo_login);
        sinaLoginButton.setOnClickListener(new SinaLoginClickListener(this));

        tencentLoginButton = findViewById(R.id.tencent_weibo_login);
        tencentLoginButton.setOnClickListener(new TencentLoginClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == WeiboAuthHelper.REQUEST_CODE_SSO)) {

            String token = c.a(this, "ACCESS_TOKEN");
            // A null or empty ACCESS_TOKEN value drops the result without any message.
            if (token != null && token.length() > 0) {

                d authorization = new d();
                authorization.a = token;
                authorization.c = c.a(this, "REFRESH_TOKEN");
                authorization.d = c.a(this, "OPEN_ID");
                // Long.parseLong throws NumberFormatException when the EXPIRES_IN value is null or
                // not a number.
                authorization.b = Long.parseLong(c.a(this, "EXPIRES_IN"));

                WeiboAuthorization weiboAuthorization = WeiboAuthorization.readFromTokenOfTencentWeibo(authorization);

                weiboAuthorization.save();
                new WeiboLoginTask(this).execute(new WeiboAuthorization[] { weiboAuthorization });

            }

        } else {
            // Any other request code is passed to the shared authClient, if one has been set.
            if (WeiboAuthHelper.authClient != null) {
                WeiboAuthHelper.authClient
                        .a(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onAuthorized(WeiboAuthorization weiboAuthorization) {
        WeiboAuthHelper.ssoClient = new com.f.a.a.a_2(weiboAuthorization.getAccessToken(),
                String.valueOf(weiboAuthorization.getExpiresIn()));

        // The authorization is saved and logged in only when this check on the new client passes;
        // otherwise nothing is reported.
        if (WeiboAuthHelper.ssoClient.a()) {
            com.f.a.a.a.a_2.a(this, WeiboAuthHelper.ssoClient);
            weiboAuthorization.save();
            new WeiboLoginTask(this).execute(new WeiboAuthorization[] { weiboAuthorization });
        }
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(getApplicationContext(), "onCancel",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.a_2.a(this);
    }
}
