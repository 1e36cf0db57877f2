package com.torleren.ferrari.ui.viewholder

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torleren.redteago.R
import com.zhpan.bannerview.BaseViewHolder

/**
 * One page of the home banner: the banner image, loaded from its URL with rounded corners of
 * cornerRadius pixels.
 */
class BannerViewHolder(itemView: View, private val cornerRadius: Float) : BaseViewHolder<String>(itemView) {

    override fun bindData(data: String?, position: Int, pageSize: Int) {
        val imageView = itemView.findViewById<ImageView>(R.id.bannerImage)
        Glide.with(imageView)
            .load(data)
            .transform(CenterCrop(), RoundedCorners(cornerRadius.toInt()))
            .into(imageView)
    }
}
