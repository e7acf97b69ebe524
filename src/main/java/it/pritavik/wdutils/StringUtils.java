package it.pritavik.wdutils;

/**
 * Utility functions for String operations.
 */
@SuppressWarnings("unused")
public class StringUtils {

  /**
   * Compare two strings, handling null values.
   *
   * @param a The first value.
   * @param b The second value.
   * @return True if strings are equal, false otherwise.
   */
  public static boolean equals(String a, String b) {
    return (a == null && b == null) || (a != null && a.equals(b));
  }
}
