package com.torleren.ferrari.ui.profile

import android.view.LayoutInflater
import com.torleren.ferrari.databinding.ActivityAccountBinding

/**
 * Handed to BaseActivity so it can inflate this screen's binding.
 */
internal object AccountActivityInflater : (LayoutInflater) -> ActivityAccountBinding {
    override fun invoke(inflater: LayoutInflater): ActivityAccountBinding {
        return ActivityAccountBinding.inflate(inflater)
    }
}
