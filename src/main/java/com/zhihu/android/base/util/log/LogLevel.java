package com.zhihu.android.base.util.log;

/**
 * Logger levels in rising order; a message is written when its level is at or above the set one,
 * and NONE writes nothing.
 */
public enum LogLevel {
  /**
   * Logger compares ordinals, so a new level must go at its rank in this order.
   */
  DEBUG, INFO, WARN, ERROR, NONE
}
