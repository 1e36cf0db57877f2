/*
 * Lists network coverage per area: each row shows the area's logo, its name, and its operators
 * with their network types, and each 3G, 4G or 5G in that text is drawn as an image.
 * onBindViewHolder builds one line per operator, then overlays image spans on the matching text.
 * setNetworks swaps the backing list without notifying, so the caller must refresh the adapter for
 * the new rows to appear.
 */
package app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torleren.ferrari.net.service.model.data.AreaNetwork
import com.torleren.ferrari.ui.view.VerticalAlignImageSpan
import com.torleren.redteago.R

class NetworkAdapter(private val context: Context, dataList: List<AreaNetwork>) : RecyclerView.Adapter<NetworkAdapter.NetworkViewHolder>() {

    private var networks: List<AreaNetwork> = dataList

    override fun getItemCount() = networks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_network, parent, false)
        return NetworkViewHolder(view)
    }

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
        val item = networks[position]
        Glide.with(context)
            .load(item.areaLogo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.logoView)
        // Hides the divider only on the last row, so no line is drawn below the final entry.
        holder.dividerView.visibility = if (itemCount - 1 == position) View.GONE else View.VISIBLE
        holder.areaNameView.text = item.areaName

        // When operatorList is null, networkView is left empty for this row.
        holder.networkView.text = null
        item.operatorList?.let { list ->
            val builder = StringBuilder()
            for (i in 0 until list.size) {
                val operatorName = list[i].operatorName
                // Stops at the first operator with a null or empty name; operators after it in the
                // list are not shown.
                if (operatorName.isNullOrEmpty()) break
                builder.append(operatorName)
                builder.append(" " + list[i].networkType)
                if (i < list.size - 1) builder.append("\n")
            }
            val ssb = SpannableString(builder)
            // Each search resumes one past the last match, so every occurrence gets a span. For A
            // 4G, a newline, then B 5G, the 4G span covers 2 to 4 and the 5G span covers 7 to 9.
            var start = builder.indexOf("3G")
            while (start >= 0) {
                val drawable = context.resources.getDrawable(R.drawable.g3)
                // Sets fixed bounds of 70 by 50 pixels; a drawable with no bounds set would draw
                // at zero size in the span.
                drawable.setBounds(0, 0, 70, 50)
                // The span covers just the two characters of the tag, so the drawable shows in
                // place of that text.
                ssb.setSpan(VerticalAlignImageSpan(drawable), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                start = builder.indexOf("3G", start + 1)
            }
            start = builder.indexOf("4G")
            while (start >= 0) {
                val drawable = context.resources.getDrawable(R.drawable.g4)
                drawable.setBounds(0, 0, 70, 50)
                ssb.setSpan(VerticalAlignImageSpan(drawable), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                start = builder.indexOf("4G", start + 1)
            }
            start = builder.indexOf("5G")
            while (start >= 0) {
                val drawable = context.resources.getDrawable(R.drawable.g5)
                drawable.setBounds(0, 0, 70, 50)
                ssb.setSpan(VerticalAlignImageSpan(drawable), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                start = builder.indexOf("5G", start + 1)
            }
            holder.networkView.text = ssb
        }
    }

    fun setNetworks(networks: List<AreaNetwork>){
        this.networks = networks
    }

    class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
        val areaNameView: TextView = itemView.findViewById(R.id.tvAreaName)
        val networkView: TextView = itemView.findViewById(R.id.tvNetwork)
        val dividerView: View = itemView.findViewById(R.id.viewDivider)
    }
}
