package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;

/**
 * Carries one event to the activity's handleEvent; it is posted through runOnUiThread.
 */
final class ResultCallbackRunnable implements Runnable {
  private final BaseModel result;
  final SlidingBaseActivity activity;

  ResultCallbackRunnable(SlidingBaseActivity dataLoaderActivity, BaseModel apiResponse) {
    this.activity = dataLoaderActivity;
    this.result = apiResponse;
  }

  @Override
  public final void run() {
    activity.handleEvent(result);
  }
}
