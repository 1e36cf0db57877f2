/*
 * Request body for areas, adding an optional email to BasicRequest.
 */
package com.torleren.ferrari.net.service.model.request

class AreaRequest(var email: String? = null) : BasicRequest()
