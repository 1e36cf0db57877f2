// Stand-in for BaseBannerAdapter of the BannerViewPager library (com.zhpan.bannerview), not served
// here: pages of one layout each, made by the subclass's holder; the banner hands it its data and
// the page click listener.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private final List<T> data = new ArrayList<>();
    private BannerViewPager.OnPageClickListener pageClickListener;

    protected abstract void bindData(VH holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(v -> {
            int page = holder.getAdapterPosition();
            if (pageClickListener != null && page != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(page);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is just the list size, so pages never wrap; the real library reports a far
        // larger count for looping banners and maps each position back into its list.
        return data.size();
    }

    void setData(List<? extends T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        pageClickListener = listener;
    }
}
