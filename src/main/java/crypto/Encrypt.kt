package crypto

/** Marks an endpoint whose body travels encrypted with the exchanged AES key (SecurityManager). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Encrypt
