/*
 * Stateless function object passed to BaseActivity that inflates AccountBinding from a
 * LayoutInflater.
 */
package com.torleren.ferrari.ui.profile

import android.view.LayoutInflater
import app.binding.AccountBinding

internal object AccountActivityInflater : (LayoutInflater) -> AccountBinding {
    override fun invoke(inflater: LayoutInflater): AccountBinding {
        return AccountBinding.inflate(inflater)
    }
}
