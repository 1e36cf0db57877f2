package core

/**
 * The reading side of a [ValueHolder]; [Lookup.Selector] is one.
 */
interface Accessor
