package com.zhihu.daily.android;

import com.zhihu.android.api.model.Event;

/**
 * Carries one event to the activity's onDataLoaded; it is posted through runOnUiThread.
 */
final class ResultCallbackRunnable implements Runnable {
  private final Event result;
  final BaseActivity2 activity;

  ResultCallbackRunnable(BaseActivity2 dataLoaderActivity, Event apiResponse) {
    this.activity = dataLoaderActivity;
    this.result = apiResponse;
  }

  @Override
  public final void run() {
    activity.onDataLoaded(result);
  }
}
