/*
 * Parses a result map into three optional fields and prints them back as a string. Keys other than
 * resultStatus, result and memo are ignored, and missing keys leave their field null.
 */
package com.torleren.ferrari.net.service.model.data

import android.text.TextUtils

class PayResult(rawResult: Map<String, String>) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        // TextUtils.equals compares null-safely. A repeated key cannot occur in a Map, so each
        // field is set at most once.
        for (key in rawResult.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult[key]
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult[key]
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult[key]
            }
        }
    }

    /**
     * For example, a map holding only "result" to "ok" prints
     * resultStatus={null};memo={null};result={ok}.
     */
    override fun toString(): String {
        return (("resultStatus" + "={" + resultStatus + "};"
                ) + "memo" + "={" + memo + "};"
                ) + "result" + "={" + result + "}"
    }
}
