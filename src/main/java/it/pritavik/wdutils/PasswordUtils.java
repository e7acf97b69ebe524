package it.pritavik.wdutils;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Collection of utility functions for password operations.
 */
public class PasswordUtils {

  public static class PatternBuilder {

    private static final String LENGTH_PATTERN     = "{%d,%d}";
    private static final String MIN_LENGTH_PATTERN = "{%d,}";
    private static final String MAX_LENGTH_PATTERN = "{,%d}";

    private static final String UPPERCASE_GROUP    = "(?=.*[A-Z])";
    private static final String LOWERCASE_GROUP    = "(?=.*[a-z])";
    private static final String DIGIT_GROUP        = "(?=.*\\d)";
    private static final String SPECIAL_CHAR_GROUP = "(?=.*[%s])";

    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{8,20})";

    private String  mSpecialSymbols;
    private boolean mContainDigit         = true;
    private boolean mContainLowercaseChar = true;
    private boolean mContainUppercaseChar = true;
    private int     mMinLength            = 8;
    private int     mMaxLength;

    private PatternBuilder() {

    }

    public PatternBuilder containDigit(boolean containDigit) {
      mContainDigit = containDigit;
      return this;
    }

    public PatternBuilder containLowercaseChar(boolean containLowercaseChar) {
      mContainLowercaseChar = containLowercaseChar;
      return this;
    }

    public PatternBuilder containUppercaseChar(boolean containUppercaseChar) {
      mContainUppercaseChar = containUppercaseChar;
      return this;
    }

    public PatternBuilder setMinLength(int minLength) {
      mMinLength = minLength;
      if (mMaxLength > 0 && mMaxLength < minLength) {
        mMaxLength = minLength;
      }
      return this;
    }

    public PatternBuilder setMaxLength(int maxLength) {
      if (maxLength <= 0) {
        mMaxLength = 0;
      }
      else {
        mMaxLength = maxLength < mMinLength ? mMinLength : maxLength;
      }
      return this;
    }

    public PatternBuilder containSpecialSymbol(String symbols) {
      mSpecialSymbols = symbols;
      return this;
    }

    public String build() {
      StringBuilder sb = new StringBuilder("(");

      if (mContainDigit) {
        sb.append(DIGIT_GROUP);
      }
      if (mContainLowercaseChar) {
        sb.append(LOWERCASE_GROUP);
      }
      if (mContainUppercaseChar) {
        sb.append(UPPERCASE_GROUP);
      }
      if (!TextUtils.isNullOrWhitespace(mSpecialSymbols)) {
        sb.append(String.format(SPECIAL_CHAR_GROUP, mSpecialSymbols));
      }

      sb.append(".");

      if (mMinLength > 0 && mMaxLength > 0) {
        sb.append(String.format(Locale.ENGLISH, LENGTH_PATTERN, mMinLength, mMaxLength));
      }
      else if (mMinLength > 0) {
        sb.append(String.format(Locale.ENGLISH, MIN_LENGTH_PATTERN, mMinLength));
      }
      else if (mMaxLength > 0) {
        sb.append(String.format(Locale.ENGLISH, MAX_LENGTH_PATTERN, mMaxLength));
      }

      sb.append(")");

      return sb.toString();
    }
  }

  /**
   * Check if provided password matches the specified regex.
   *
   * @param password   The password to check.
   * @param passRegex  The regex to match.
   * @return True if password matches, false otherwise
   */
  public static boolean validate(@NonNull String password,
      @NonNull String passRegex) {
    return password.matches(passRegex);
  }

  /**
   * Check if provided password matches default pattern.
   *
   * @param password The password to check.
   * @return True if password matches, false otherwise
   */
  public static boolean validate(@NonNull String password) {
    return validate(password, new PatternBuilder().build());
  }

  /**
   * Check if two passwords matches.
   *
   * @param password The first password.
   * @param confirmPassword The second password.
   * @return True if both passwords match, false otherwise.
   */
  public static boolean validateConfirmation(String password, String confirmPassword) {
    if ((TextUtils.isNullOrWhitespace(password) && TextUtils.isNullOrWhitespace(confirmPassword))) {
      return false;
    }
    return password != null && password.equals(confirmPassword);
  }
}
