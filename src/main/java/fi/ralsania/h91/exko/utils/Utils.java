/*
 * Provides one static method that takes a millisecond count and returns an empty string for any
 * input.
 */
package fi.ralsania.h91.exko.utils;

public class Utils {
  public static String timeToString (long msecs) {
        return "";
    }
}
