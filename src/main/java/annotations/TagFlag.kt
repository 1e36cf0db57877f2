package annotations

/** Marks an endpoint of the Retrofit interface; tag = false opts it out of request tagging. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TagFlag(val tag: Boolean = true)
