/*
 * Order statuses, each paired with its lowercase string value.
 */
package app.adapter

enum class OrderStatus(val value: String) {
    REFUNDING("refunding"),
    REFUNDED("refunded"),
    USAGE_FINISHED("usage_finished"),
    TIME_FINISHED("time_finished"),
    EXPIRED("expired");
}
