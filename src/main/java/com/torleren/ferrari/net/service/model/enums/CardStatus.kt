/*
 * Card states, from UNDOWNLOAD through EXPIRED, which carry no numeric code.
 */
package com.torleren.ferrari.net.service.model.enums

enum class CardStatus {
    UNDOWNLOAD, DOWNLOAD, INSTALLED, ENABLED, DISABLED, DELETED, ACTIVATED, USEUP, EXPIRED
}
