package app.adapter

import android.view.View
import banner.BannerItemHolder
import com.torleren.redteago.R

/**
 * Every holder this adapter creates gets the same cornerRadius.
 */
class BannerAdapter : com.zhpan.bannerview.a_2<String, BannerItemHolder> {
    private val cornerRadius: Float

    constructor(cornerRadius:Float):super(){
        this.cornerRadius = cornerRadius
    }
    /**
     * A null holder is skipped. data may still be null when passed on.
     */
    override protected fun j(holder: BannerItemHolder?, data: String?, position: Int, pageSize: Int) {
        if (holder != null) {
            holder.b(data, position, pageSize)
        }
    }

    /**
     * The same layout is used for every viewType.
     */
    override fun g(viewType: Int): Int {
        return R.layout.item_banner
    }

    override fun e(itemView: View, viewType: Int): BannerItemHolder {
        return BannerItemHolder(itemView, cornerRadius)
    }
}
