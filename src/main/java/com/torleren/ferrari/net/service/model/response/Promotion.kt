/*
 * Holds optional promotion, sharing and rule text, all null by default.
 */
package com.torleren.ferrari.net.service.model.response

class Promotion(
    var content: String? = null,
    var shareContent: String? = null,
    var ruleContent: String? = null
)
