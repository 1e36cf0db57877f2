/*
 * Static argument checks that throw at once: checkNotNull returns its argument when non-null, and
 * checkArgument formats its message only when the check fails.
 */
package base;

/** Argument checks used by the com.google.common.hash copies. */
public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static void checkArgument(boolean expression, String template, Object... args) {
    if (!expression) {
      throw new IllegalArgumentException(String.format(template, args));
    }
  }
}
