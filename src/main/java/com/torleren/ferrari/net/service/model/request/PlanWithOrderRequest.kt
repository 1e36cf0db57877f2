/*
 * Request body carrying one string order id, plus whatever BasicRequest supplies.
 */
package com.torleren.ferrari.net.service.model.request

class PlanWithOrderRequest(var orderId: String) : BasicRequest()
