/*
 * Only the envelope: success, code and msg give the outcome.
 */
package com.torleren.ferrari.net.service.model.response

class ExecutePaymentResponse : BasicResponse()
