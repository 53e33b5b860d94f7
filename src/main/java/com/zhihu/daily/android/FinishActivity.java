/*
 * Closes itself as soon as it is created, so starting it shows no screen of its own.
 */
package com.zhihu.daily.android;

import android.app.Activity;
import android.os.Bundle;

public class FinishActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
