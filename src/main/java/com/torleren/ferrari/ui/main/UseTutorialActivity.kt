/*
 * Screen for the use tutorial: the base activity inflates its binding, and onCreate only sets the
 * toolbar title.
 */
package com.torleren.ferrari.ui.main

import android.os.Bundle
import app.binding.UseTutorialBinding
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

class UseTutorialActivity : BaseActivity<UseTutorialBinding>(UseTutorialBinding::inflate){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitleRes(R.string.use_tutorial)
    }
}
