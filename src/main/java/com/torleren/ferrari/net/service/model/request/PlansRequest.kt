/*
 * Request body pairing a numeric area id with the user's email.
 */
package com.torleren.ferrari.net.service.model.request

class PlansRequest(var areaId: Int, var email: String) : BasicRequest()
