/*
 * Plain holder of four nullable fields that stay null until assigned.
 */
package com.torleren.ferrari.net.service.model.data

class FullGreditGiftModel :BaseModel(){
    var extPromotions: String? = null
    var select: Boolean? = null
    var title: String? = null
    var value: Int? = null
}
