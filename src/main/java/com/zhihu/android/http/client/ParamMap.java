/*
 * String-keyed map of request parameters; AbstractRequest supplies none by default.
 */
package com.zhihu.android.http.client;

import java.util.HashMap;

public final class ParamMap extends HashMap<String, Object> {
}
