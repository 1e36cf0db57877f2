/*
 * Both fields may be null; the no-argument constructor leaves both null.
 */
package com.torleren.ferrari.net.service.model.request

class SearchAreaRequest(var searchValue: String?, var email: String?) : BasicRequest() {

    constructor() : this(null, null)
}
