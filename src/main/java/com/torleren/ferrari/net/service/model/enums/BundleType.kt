/*
 * Bundle kinds, each paired with the integer code held in type.
 */
package com.torleren.ferrari.net.service.model.enums

enum class BundleType(var type: Int) {

    BundleTypeRedteaGo(1),
    BundleTypeOriginal(2),
    BundleTypeAISPrepaid(3);
}
