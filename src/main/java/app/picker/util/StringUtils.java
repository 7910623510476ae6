/*
 * Tells whether a string is non-null with non-whitespace content, so "  " gives false.
 */
package app.picker.util;

public class StringUtils {
  public static boolean isNotBlank(String str) {
    return str != null && !str.trim().isEmpty();
  }
}
