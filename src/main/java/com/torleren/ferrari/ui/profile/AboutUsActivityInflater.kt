/*
 * Stateless function object passed to BaseActivity that inflates AboutUsBinding from a
 * LayoutInflater.
 */
package com.torleren.ferrari.ui.profile

import android.view.LayoutInflater
import app.binding.AboutUsBinding

internal object AboutUsActivityInflater : (LayoutInflater) -> AboutUsBinding {
    override fun invoke(inflater: LayoutInflater): AboutUsBinding {
        return AboutUsBinding.inflate(inflater)
    }
}
