/*
 * Request body pairing the user's email with a string order id.
 */
package com.torleren.ferrari.net.service.model.request

class ResendProfileEmailRequest(var email: String, var orderId: String) : BasicRequest()
