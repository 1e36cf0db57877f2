package com.torleren.ferrari.net.service.model.enums

/**
 * 0-未支付（无效）
 * 1-未支付（有效）
 * 2-已支付
 * 3-退款中
 * 4-已退款
 */
enum class PayStatus {
    //0-未支付（无效）
    NOPAY,
    //1-未支付（有效）
    NONPAY,
    //2-已支付
    PAID,
    //3-退款中
    REFUNDING,
    //4-已退款
    REFUNDED

}
