package strategy

/**
 * What [throwables.ThrowableHelper.createStrategy] hands out.
 */
interface Strategy
