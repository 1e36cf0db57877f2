/*
 * Lists deployment environments, each paired with a fixed integer code.
 */
package app.config

enum class Environment(val code: Int) {
    DEV(0),
    QA(1),
    STAGING(2),
    PROD(3);
}
