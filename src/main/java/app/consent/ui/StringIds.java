/*
 * Holds one int constant, app_name; as a static final literal, its value is inlined into callers
 * at compile time.
 */
package app.consent.ui;

public final class StringIds {
  public static final int app_name = 2132017501;
}
