package com.torleren.ferrari.net.service.model.enums

/**
 * 订单状态：0-validIY
 * 1-inUse正在使用中
 * 2-timeFinished时间用完
 * 3-usageFinished流量用完
 * 4-expired过期
 */
enum class OrderStatus {

    //0-validIY
    VALID,
    //1-inUse正在使用中
    INUSE,
    //2-timeFinished时间用完
    TIME_FINISHED,
    // 3-usageFinished流量用完
    USAGE_FINISHED,
    //4-expired过期
    EXPIRED
}
