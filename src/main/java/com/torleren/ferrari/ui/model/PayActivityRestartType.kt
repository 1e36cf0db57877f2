/*
 * Maps integer codes to restart outcomes. get returns the entry whose value matches, or UNKNOWN
 * for null or unmatched input: get(2) gives RECHARGE_CREDIT and get(9) gives UNKNOWN.
 */
package com.torleren.ferrari.ui.model

enum class PayActivityRestartType(var value: Int) {
    UNKNOWN(-1),
    PAY_SUCCESS(0),
    PAY_CANCEL(1),
    RECHARGE_CREDIT(2);

    companion object {
        fun get(integer: Int?): PayActivityRestartType {
            for (obj in PayActivityRestartType.entries) {
                if (integer == null)
                    return PayActivityRestartType.UNKNOWN
                else if (obj.value == integer)
                    return obj
            }
            return UNKNOWN
        }
    }
}
