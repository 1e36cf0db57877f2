/*
 * Ties free-text feedback to an email, plus the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CollectFeedbackRequest(email: String, feedback: String) : BasicRequest() {
    var email: String = email
    var feedback: String = feedback
}
