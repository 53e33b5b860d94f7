// Stand-in for the Sina Weibo SDK's access token: the token and the time it expires.
package com.f.a.a;

public class a_2 {

    private final String token;
    private long expiresTime;

    /** expiresIn: seconds from now; null or "0" leaves the token expired. */
    public a_2(String token, String expiresIn) {
        this.token = token;
        if (expiresIn != null && !expiresIn.equals("0")) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    /** True while the token is set and unexpired. */
    public boolean a() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
