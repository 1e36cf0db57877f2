package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torleren.ferrari.ui.view.intf.OnClickListener
import com.torleren.ferrari.ui.view.intf.OnItemClickListener

abstract class BaseBindingAdapter<T, VB : ViewBinding>(protected val context: Context) :
    RecyclerView.Adapter<BaseBindingAdapter.BindingViewHolder<VB>>() {

    /**
     * Subclasses can read items, but only setItems replaces it.
     */
    protected var items: ArrayList<T> = ArrayList<T>()
        private set
    private var listener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        this.listener = listener
    }

    /**
     * A non-empty list is kept by reference, not copied. Null or empty input clears the current
     * list in place, which also empties a list a caller passed in earlier.
     */
    fun setItems(items: ArrayList<T>?) {
        if (items == null || items.isEmpty()) {
            this.items.clear()
        } else {
            this.items = items
        }
        // Every call refreshes the whole list with no item-level diff.
        notifyDataSetChanged()
    }

    protected abstract fun bindItem(binding: VB?, bean: T?, position: Int)

    protected abstract fun createBinding(layoutInflater: LayoutInflater?, parent: ViewGroup?): VB

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        // The holder's own adapter position is used and range-checked. When it is out of range,
        // the item is not bound, but the click handler below is still set.
        val bindPos = holder.getBindingAdapterPosition()
        if (bindPos >= 0 && bindPos < items.size) {
            bindItem(holder.binding, items[bindPos], bindPos)
        }

        // 绑定 item 点击事件（防重击）
        if (listener == null) {
            // Clearing the handler matters for recycled holders, which would otherwise keep an old
            // listener.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener(object: OnClickListener() {
                override fun onSingleClick(v: View) {
                    // The listener is read when the click happens. After
                    // setOnItemClickListener(null), already-bound rows ignore clicks.
                    val l = listener
                    if (l == null) return
                    // The position is re-read at click time because the item may have moved since
                    // binding. It is then range-checked against the current items.
                    val p = holder.getBindingAdapterPosition()
                    if (p >= 0 && p < items.size) {
                        l.onItemClick(p, items[p])
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        val binding = this.createBinding(LayoutInflater.from(parent.context), parent)
        return BindingViewHolder<VB>(binding)
    }

    class BindingViewHolder<T : ViewBinding>(val binding: T) :
        RecyclerView.ViewHolder(binding.getRoot())
}
