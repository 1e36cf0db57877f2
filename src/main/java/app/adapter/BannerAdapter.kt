/*
 * Supplies String banner pages to the bannerview library, inflating item_banner and creating each
 * BannerViewHolder with the corner radius given at construction, then handing binding to the
 * holder.
 */
package app.adapter

import android.view.View
import com.torleren.ferrari.ui.viewholder.BannerViewHolder
import com.torleren.redteago.R

class BannerAdapter : com.zhpan.bannerview.BaseBannerAdapter<String, BannerViewHolder> {
    private val cornerRadius: Float

    constructor(cornerRadius:Float):super(){
        this.cornerRadius = cornerRadius
    }
    override protected fun bindData(holder: BannerViewHolder?, data: String?, position: Int, pageSize: Int) {
        // A null holder is skipped.
        if (holder != null) {
            holder.bindData(data, position, pageSize)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }

    override fun createViewHolder(itemView: View, viewType: Int): BannerViewHolder {
        return BannerViewHolder(itemView, cornerRadius)
    }
}
