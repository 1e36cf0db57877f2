/*
 * Request body identifying the user only by email, plus BasicRequest's contents.
 */
package com.torleren.ferrari.net.service.model.request

class UserInfoRequest(var email: String) : BasicRequest()
