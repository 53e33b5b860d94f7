package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;

/**
 * Carries one event to the activity's handleEvent; it is posted through runOnUiThread.
 */
final class ResultCallbackRunnable implements Runnable {
  private final BaseModel result;
  final BaseActivity2 activity;

  ResultCallbackRunnable(BaseActivity2 dataLoaderActivity, BaseModel apiResponse) {
    this.activity = dataLoaderActivity;
    this.result = apiResponse;
  }

  @Override
  public final void run() {
    activity.handleEvent(result);
  }
}
