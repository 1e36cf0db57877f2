/*
 * Client platforms, each paired with the integer code held in type.
 */
package com.torleren.ferrari.net.service.model.enums

enum class ClientType(var type: Int) {
    WEB_1(0),
    WEB_2(1),
    ANDROID(2001),
    IOS(3001),
}
