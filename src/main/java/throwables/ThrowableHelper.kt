package throwables

import java.lang.reflect.Method
import strategy.DefaultStrategy
import strategy.Strategy

/**
 * A helper class for abstracting the operations we would like to make on an exception.
 */
open class ThrowableHelper {
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    /**
     * Returns a new default strategy.
     */
    open fun createStrategy(): Strategy = DefaultStrategy()

    /**
     * Adds the [exception] as a suppressed exception to [cause] when the method is available.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
