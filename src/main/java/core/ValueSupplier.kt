/*
 * Supplies a value with no arguments, through get or as a function.
 */
package core

interface ValueSupplier<V> : ValueHolder<V>, Function0<V> {

    fun get(): V
}
