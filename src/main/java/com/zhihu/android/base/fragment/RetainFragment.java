/*
 * Headless fragment that holds one arbitrary object across activity recreation; ImageCache stores
 * itself here.
 */
package com.zhihu.android.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class RetainFragment extends Fragment {

  private Object retainedObject;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, and therefore retainedObject, alive when the activity is recreated for
    // a configuration change.
    setRetainInstance(true);
  }

  public final void setRetainedObject(Object retainedObj) {
    retainedObject = retainedObj;
  }

  public final Object getRetainedObject() {
    return this.retainedObject;
  }
}
