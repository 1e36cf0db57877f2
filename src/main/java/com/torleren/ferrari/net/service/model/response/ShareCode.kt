/*
 * Holds the share code string, null until it is filled.
 */
package com.torleren.ferrari.net.service.model.response

class ShareCode {
    var shareCode: String? = null
}
