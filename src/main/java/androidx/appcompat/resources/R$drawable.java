/*
 * Holds a single drawable resource identifier as a compile-time int constant.
 */
package androidx.appcompat.resources;

public final class R$drawable {
    public static final int abc_vector_test = 2131165277;

    private R$drawable() {
    }
}
