/*
 * Lists continents as two kinds of rows. An entry whose continentName is empty becomes a grid row
 * of its areas, and any other entry becomes a continent title row. getItemViewType picks the kind
 * from the name, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by
 * looking views up through BaseViewHolder.findViewById.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torleren.ferrari.net.service.model.data.ContinentAreaNameModel
import com.torleren.redteago.R

class ContinentAdapter(private val context: Context, private val data: List<ContinentAreaNameModel>) : RecyclerView.Adapter<ContinentAdapter.BaseViewHolder>() {
    companion object {}

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ContinentViewHolder) {
            holder.findViewById<TextView>(R.id.tvContinentName)?.text = data[position].continentName
        } else {
            val recyclerView = holder.findViewById<RecyclerView>(R.id.recyclerView)
            // Two columns, vertical orientation (1), not reversed.
            val manager = GridLayoutManager(context, 2, 1, false)
            recyclerView?.layoutManager = manager
            // When areaModels is null the method returns before setting an adapter, so the grid is
            // left as it was.
            recyclerView?.adapter = AreaAdapter(context, data[position].areaModels ?: return)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            ContinentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_continent, null, false))
        } else {
            AreaListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_area, null, false))
        }
    }

    override fun getItemCount(): Int  = data.size

    override fun getItemViewType(position: Int): Int {
        // Example: a name of "" or null gives 1 (area grid), and anything else gives 0 (title
        // row).
        return if (TextUtils.isEmpty(data[position].continentName)) 1 else 0
    }

    class ContinentViewHolder(view: View) : BaseViewHolder(view)

    class AreaListViewHolder(view: View) : BaseViewHolder(view)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val viewCache = SparseArrayCompat<View>()
        /**
         * Reads viewCache first, otherwise searches itemView; it returns null when the id is not
         * in the item, which is why callers use safe calls.
         */
        fun <T : View> findViewById(id: Int): T? {
            var targetView: View? = viewCache[id]
            if (targetView == null) {
                targetView = itemView.findViewById(id)
            }
            return targetView as T
        }
    }
}
