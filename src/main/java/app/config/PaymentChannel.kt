/*
 * Lists payment methods, each with a fixed integer code; declaration order differs from code
 * order.
 */
package app.config

enum class PaymentChannel(val code: Int) {
    REDTEAGO_CREDIT(5),
    ENTERPRISE_CREDIT(9),
    STRIPE_CREDIT_CARD(6),
    STRIPE_APPLE_PAY(7),
    PAYPAL(1),
    ALIPAY(2),
    MixPay(12);
}
