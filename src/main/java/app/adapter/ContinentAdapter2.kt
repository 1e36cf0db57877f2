/*
 * Shows continent names with one position marked as selected, and a click moves that mark and
 * scrolls a second list to the matching area. During binding, selectedPosition decides each row's
 * font and enabled state. A click stores the new position, rebinds all rows and clears
 * ForegroundState.isForeground. It then smooth-scrolls recyclerView2 toward the index in
 * continentAreas whose continentName equals the clicked name.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.ViewContinentBinding
import app.helper.ForegroundState
import app.helper.UnlimitedLayoutManager

import com.torleren.ferrari.net.service.model.data.ContinentAreaNameModel
import com.torleren.ferrari.net.service.model.data.LocaleModel
import com.torleren.redteago.R

class ContinentAdapter2(
    private var continents: List<LocaleModel>,
    private val context: Context,
    private val recyclerView2: RecyclerView,
    private val continentAreas: ArrayList<ContinentAreaNameModel>
) : RecyclerView.Adapter<ContinentAdapter2.ContinentViewHolder>() {
    /**
     * This starts at 0, so the first continent is drawn as selected before any click.
     */
    var selectedPosition = 0

    open class ContinentViewHolder(val binding: ViewContinentBinding) :
        RecyclerView.ViewHolder(binding.root)

    @SuppressLint("ResourceType", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ContinentViewHolder, position: Int) {
        holder.binding.tvContinent.text = continents[position].name
        /**
         * Both branches set font and enabled state because holders are reused, so a row that was
         * drawn as selected must be reset when it is bound to another position.
         */
        if (selectedPosition == position) {
            holder.binding.tvContinent.typeface =
                context.resources.getFont(R.font.montserrat_medium)
            holder.binding.tvContinent.isEnabled = false
            holder.binding.tvDot.isEnabled = false
        } else {
            holder.binding.tvContinent.typeface =
                context.resources.getFont(R.font.montserrat_regular)
            holder.binding.tvContinent.isEnabled = true
            holder.binding.tvDot.isEnabled = true
        }
        holder.binding.root.setOnClickListener {
            holder.binding.tvContinent.isEnabled = false
            holder.binding.tvDot.isEnabled = false
            selectedPosition = position
            notifyDataSetChanged()
            ForegroundState.isForeground = false
            // index follows the position in continentAreas. Each entry whose name matches starts
            // its own scroller, and each new smooth scroll replaces the one running before it.
            var index = 0
            continentAreas.forEach {
                if (it.continentName == continents[position].name) {
                    val linearSmoothScroller = UnlimitedLayoutManager(context)
                    linearSmoothScroller.targetPosition = index
                    recyclerView2.layoutManager?.startSmoothScroll(linearSmoothScroller)
                }
                index++
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinentAdapter2.ContinentViewHolder {
        val binding = ViewContinentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ContinentViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return continents.size
    }
}
