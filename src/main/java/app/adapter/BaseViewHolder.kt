package app.adapter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView holder that finds its row's views by id, remembering each one found. getView
 * returns null when the row has no view with that id.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    fun getView(id: Int): View? {
        return views.get(id) ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }
    }
}
