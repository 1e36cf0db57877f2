package com.torleren.ferrari.net.service.model.enums

/**
 * The type code, not the ordinal, is the value: DATA_PACKAGE 1, DAY_PASS 2.
 */
enum class PackageType(var type: Int) {
    /**
     * 套餐类型, 1为数据包, 2为DAy Pass
     */
    DATA_PACKAGE(1),
    DAY_PASS(2);

}
