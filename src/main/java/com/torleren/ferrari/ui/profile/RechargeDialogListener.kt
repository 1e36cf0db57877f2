/*
 * Opens RechargeActivity with a null from-type for the given AccountActivity, whichever dialog
 * button is pressed.
 */
package com.torleren.ferrari.ui.profile

import android.content.DialogInterface
import com.torleren.ferrari.ui.data.RechargeActivity

class RechargeDialogListener(private val activity: AccountActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        RechargeActivity.startWithFromType(activity, null)
    }
}
