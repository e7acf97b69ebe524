package it.pritavik.wdutils;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * Helper functions for manipulating with Strings.
 */
public class TextUtils {

  /**
   * Check if string is null or empty.
   *
   * @param text The string to check.
   * @return True if string is null or empty, false otherwise.
   */
  public static boolean isNullOrEmpty(@Nullable CharSequence text) {
    return text == null || android.text.TextUtils.isEmpty(text.toString());
  }

  /**
   * Check if string is null, empty or filled with whitespaces.
   *
   * @param text The string to check.
   * @return True if the string is null, empty or filled with whitespaces, false otherwise.
   */
  public static boolean isNullOrWhitespace(@Nullable CharSequence text) {
    return text == null || android.text.TextUtils.isEmpty(text.toString().trim());
  }

  /**
   * Try to parse a string to int. If string is null or it is not possible to parse the string into
   * an int value, an exception is not thrown and a default value is returned.
   *
   * @param text The string to parse.
   * @param defaultValue The default value.
   * @return The parsed int value, or default if it is not possible to convert the string into an
   * int value.
   */
  public static int tryParseInt(@Nullable String text, int defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Try to parse a string to long. If string is null or it is not possible to parse the string into
   * a long value, an exception is not thrown and a default value is returned.
   *
   * @param text The string to parse.
   * @param defaultValue The default value.
   * @return The parsed long value, or default if it is not possible to convert the string into a
   * long value.
   */
  public static long tryParseLong(@Nullable String text, long defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    try {
      return Long.parseLong(text);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Try to parse a string to double. If string is null or it is not possible to parse the string
   * into a double value, an exception is not thrown and a default value is returned.
   *
   * @param text The string to parse.
   * @param defaultValue The default value.
   * @return The parsed double value, or default if it is not possible to convert the string into a
   * double value.
   */
  public static double tryParseDouble(@Nullable String text, double defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Try to parse a string to an UUID value. If string is null or it cannot be parsed as UUID, an
   * exception is not thrown and the default value is returned.
   *
   * @param text The string to parse.
   * @param defaultValue The default value.
   * @return The parsed value, or default if it is not possible to convert the string into an UUID
   * value.
   */
  public static UUID tryParseUUID(@Nullable String text, UUID defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    try {
      return UUID.fromString(text);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * Try to parse a string to boolean. If string is null, the default value is returned; any other
   * string is parsed with {@link Boolean#parseBoolean(String)}.
   *
   * @param text The string to parse.
   * @param defaultValue The default value.
   * @return The parsed boolean value, or default if the string is null.
   */
  public static boolean tryParseBoolean(@Nullable String text, boolean defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    try {
      return Boolean.parseBoolean(text);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Capitalize first letter of a string, and lowercase remaining letters.
   *
   * @param text The text to capitalize.
   * @return The capitalized text.
   */
  public static String capitalizeString(String text) {
    if (isNullOrWhitespace(text)) {
      return text;
    }
    char[] input = text.trim().toLowerCase().toCharArray();
    input[0] = Character.toUpperCase(input[0]);
    return new String(input);
  }
}
