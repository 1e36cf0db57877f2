// Stand-in for BaseViewHolder of the BannerViewPager library (com.zhpan.bannerview), not served
// here: the holder of one banner page, told which item it shows.
package com.zhpan.bannerview;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position, int pageSize);
}
