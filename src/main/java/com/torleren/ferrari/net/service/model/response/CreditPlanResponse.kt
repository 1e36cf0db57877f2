/*
 * Envelope listing credit plans in obj; each plan starts unselected locally.
 */
package com.torleren.ferrari.net.service.model.response

class CreditPlanResponse : BasicResponse() {
    var obj: List<CreditPlanModel>? = null
}
