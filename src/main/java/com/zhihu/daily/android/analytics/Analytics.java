/*
 * trackEvent hands each event to two calls in turn. ga passes category, action, name and value
 * unchanged. ua drops the category and sends the action with either the name alone or a map
 * holding it.
 */
package com.zhihu.daily.android.analytics;

import android.content.Context;

import com.google.a.a.a.n;

import java.util.HashMap;

public final class Analytics {

  public static void trackEvent(Context context, String category, String action, String name,
                           Long value) {
    ga(category, action, name, value);
    ua(context, action, name, value);
  }

  private static void ga(String category, String action, String name, Long value) {
    n.b().a(category, action, name, value);
  }

  private static void ua(Context context, String action, String name, Long value) {
    // Only whether value is null picks the variant; the value itself is never sent on this path.
    if (value != null) {
      HashMap<String, String> map = new HashMap<>();
      map.put("type", name);
      com.e.a.a_2.a(context, action, map);
    } else {
      com.e.a.a_2.a(context, action, name);
    }
  }
}
