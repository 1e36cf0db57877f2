/*
 * Names the four Kotlin visibility levels; ordinals follow declaration order, PUBLIC 0 through
 * PRIVATE 3.
 */
package core

enum class Visibility { PUBLIC, PROTECTED, INTERNAL, PRIVATE }
