/*
 * Envelope carrying the card list in obj, null until filled.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.CardModel

class CardsResponse : BasicResponse() {
    var obj: List<CardModel>? = null
}
