package strategy

/**
 * The [Strategy] used when nothing else is chosen.
 */
open class DefaultStrategy : Strategy
