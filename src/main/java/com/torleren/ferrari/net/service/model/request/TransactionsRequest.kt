/*
 * Request that adds no fields beyond what BasicRequest itself carries.
 */
package com.torleren.ferrari.net.service.model.request

class TransactionsRequest : BasicRequest()
