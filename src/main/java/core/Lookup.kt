/*
 * Keyed value access, usable through get or as a one-argument function.
 */
package core

interface Lookup<T, out V> : ValueHolder<V>, Function1<T, V> {

    val selector: Selector<T, V>

    fun get(key: T): V

    interface Selector<T, out V> : Accessor, Function1<T, V>
}
