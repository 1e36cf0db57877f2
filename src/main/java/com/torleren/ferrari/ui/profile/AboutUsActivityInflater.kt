package com.torleren.ferrari.ui.profile

import android.view.LayoutInflater
import com.torleren.ferrari.databinding.ActivityAboutUsBinding

/**
 * Handed to BaseActivity so it can inflate this screen's binding.
 */
internal object AboutUsActivityInflater : (LayoutInflater) -> ActivityAboutUsBinding {
    override fun invoke(inflater: LayoutInflater): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(inflater)
    }
}
