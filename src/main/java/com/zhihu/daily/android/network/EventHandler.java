/*
 * Callback through which readCache delivers a cached model before the network reply.
 */
package com.zhihu.daily.android.network;

import com.zhihu.android.model.BaseModel;

public interface EventHandler {

  void onCached(final BaseModel pModel);
}
