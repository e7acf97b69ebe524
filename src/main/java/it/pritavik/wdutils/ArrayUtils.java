package it.pritavik.wdutils;

/**
 * Collection of utility functions for operations on Arrays.
 */
public class ArrayUtils {

  /**
   * Check if value is contained inside the provided array.
   *
   * @param array The array.
   * @param value The value to check.
   * @param <T>   The array elements type.
   * @return True if the value is contained inside the array, false otherwise.
   */
  public static <T> boolean contains(T[] array, T value) {
    if (array == null) {
      return false;
    }

    for (T item : array) {
      if (item == null) {
        if (value == null) {
          return true;
        }
      }
      else {
        if (item.equals(value)) {
          return true;
        }
      }
    }
    return false;
  }
}
