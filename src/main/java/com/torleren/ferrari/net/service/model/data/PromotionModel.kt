/*
 * Groups a promotion's title, extra promotion text and full-credit gift.
 */
package com.torleren.ferrari.net.service.model.data

class PromotionModel : BaseModel() {
    var title: String? = null
    var extPromotions: String? = null
    var fullCreditGift: FullGreditGiftModel? = null
}
