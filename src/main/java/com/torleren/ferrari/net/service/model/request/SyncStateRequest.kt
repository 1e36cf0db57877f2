/*
 * Reports resourceState for the resource qrResourceId within the order orderId.
 */
package com.torleren.ferrari.net.service.model.request

class SyncStateRequest(var orderId: String, var qrResourceId: Int, var resourceState: String) : BasicRequest()
