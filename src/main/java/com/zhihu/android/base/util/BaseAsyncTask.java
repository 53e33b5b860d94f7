/*
 * Routes each AsyncTask callback to a hook for the same stage: doInBackground to runTask,
 * onPreExecute to onTaskStarted, progress to onTaskProgress, onPostExecute to onTaskFinished and
 * onCancelled(Result) to onTaskCancelled. Every hook does nothing by default and runTask returns
 * null, so a subclass overrides only the stages it needs.
 */
package com.zhihu.android.base.util;

import android.os.AsyncTask;

/**
 * AsyncTask with template hooks: subclasses override either AsyncTask's own methods or runTask,
 * onTaskStarted, onTaskProgress, onTaskFinished and onTaskCancelled, which AsyncTask's methods call.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

  @Override
  protected Result doInBackground(Params... params) {
    return runTask(params);
  }

  @Override
  protected void onPreExecute() {
    onTaskStarted();
  }

  @Override
  protected void onProgressUpdate(Progress... values) {
    onTaskProgress(values);
  }

  @Override
  protected void onPostExecute(Result result) {
    onTaskFinished(result);
  }

  @Override
  protected void onCancelled(Result result) {
    onTaskCancelled(result);
  }

  protected Result runTask(Params... params) {
    return null;
  }

  protected void onTaskStarted() {
  }

  protected void onTaskProgress(Progress... values) {
  }

  protected void onTaskFinished(Result result) {
  }

  protected void onTaskCancelled(Result result) {
  }

  protected final void publishTaskProgress(Progress... values) {
    publishProgress(values);
  }

  public final boolean cancelTask() {
    // Interrupts the worker if it is running; false when the task has already finished or been
    // cancelled.
    return cancel(true);
  }
}
