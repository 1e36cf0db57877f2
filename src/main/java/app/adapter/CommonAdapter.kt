/*
 * Base for list adapters over an optional list, where subclasses supply createViewHolder and
 * bindView. getView makes a holder only when no recycled view is passed in and stores it in that
 * view's tag. A recycled view has its holder read back from the tag, and every call then binds the
 * item at that position.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class CommonAdapter<T>(protected val context: Context, private var items: List<T>?) :
    BaseAdapter() {

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): T? {
        return if (items == null) null else items!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    protected abstract fun createViewHolder(
        parent: ViewGroup?,
        position: Int,
        viewType: Int
    ): ViewHolder?

    protected abstract fun bindView(holder: ViewHolder?, item: T?, position: Int)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            holder = createViewHolder(parent, position, getItemViewType(position))!!
            convertView = holder.view
            convertView?.tag = holder
        } else {
            // This cast relies on each recycled view having come from the branch above, so its tag
            // holds a ViewHolder; any other tag throws ClassCastException.
            holder = convertView.tag as ViewHolder
        }
        bindView(holder, getItem(position), position)
        return convertView
    }

    protected open class ViewHolder(var view: View?)
}
