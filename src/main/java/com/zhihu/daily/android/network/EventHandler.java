package com.zhihu.daily.android.network;

import com.zhihu.android.api.model.ApiModel;

public interface EventHandler {

  /**
   * Called with cached data before the network result arrives; may fire with stale content.
   */
  void onCached(final ApiModel pRespnse);
}
