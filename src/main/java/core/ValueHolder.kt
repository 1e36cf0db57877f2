package core

/**
 * Something that yields a value of type [V]: the common parent of [Lookup] (a value per key)
 * and [ValueSupplier] (a value with no argument).
 */
interface ValueHolder<out V>
