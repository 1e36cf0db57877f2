/*
 * Carries an optional RcmdPlansObjModel payload on the shared response base.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.RcmdPlansObjModel

class RcmdPlansResponse : BasicResponse() {
    var obj: RcmdPlansObjModel? = null
}
