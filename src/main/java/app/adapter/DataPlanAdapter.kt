package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torleren.ferrari.net.service.model.response.DataModel
import com.torleren.redteago.R
import app.esim.helper.UiUtil
import java.util.ArrayList

/**
 * Lists data plans as rows showing volume, day count and price, and keeps single-choice selection
 * in the models themselves. A row tap calls selectItem, which first reports the index to the
 * listener. It then sets isSelect true only on the tapped model and false on the rest, and
 * refreshes the list. onBindViewHolder turns each model's isSelect into the row's selected state.
 */
class DataPlanAdapter(
    private val context: Context,
    private val dataList: ArrayList<DataModel>
) : RecyclerView.Adapter<DataPlanAdapter.DataPlanViewHolder>() {

    private var listener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataPlanViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_data_plan, parent, false)
        return DataPlanViewHolder(view)
    }

    private fun selectItem(index: Int, view: View) {
        listener?.invoke(index)
        dataList.forEachIndexed { i, dataModel ->
            dataModel.isSelect = index == i
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: DataPlanViewHolder, position: Int) {
        // The views are cast as nullable, so a row missing any of them just skips that field
        // through the safe calls below.
        val tvName = holder.findViewById<View>(R.id.tvPlanName) as TextView?
        val tvPrice = holder.findViewById<View>(R.id.tvPrice) as TextView?
        val rlRoot = holder.findViewById<View>(R.id.rlRoot) as RelativeLayout?
        val dataModel = dataList[position]
        rlRoot?.setOnClickListener { selectItem(position, it) }
        val volume = UiUtil.formatVolume(context, dataModel.dataVolume ?: 0)
        // A null dayCount counts as 0, both for choosing the plural form and for the number shown;
        // the row text reads the volume, a dash, then the day phrase.
        val day = context.resources.getQuantityString(
            R.plurals.text_time_day,
            dataModel.dayCount ?: 0,
            dataModel.dayCount ?: 0
        )
        val planName = "$volume - $day"
        tvName?.text = planName
        tvPrice?.text = dataModel.priceFormatter
        rlRoot?.isSelected = dataModel.isSelect
    }

    fun setOnItemSelectedListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    override fun getItemCount() = dataList.size

    class DataPlanViewHolder(itemView: View) : ContinentAdapter.BaseViewHolder(itemView)
}
