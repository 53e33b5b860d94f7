package com.zhihu.android.base.util;

public final class HexUtils {

  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  /**
   * Two lowercase hex digits per byte, so the result is usable as a disk cache key.
   */
  public static String bytesToHex(byte[] bytes) {
    char[] chars = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      // Masking after the shift keeps negative bytes in 0..15, e.g. byte -1 gives "ff".
      chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
      chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
    }
    return new String(chars);
  }
}
