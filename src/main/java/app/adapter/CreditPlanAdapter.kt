/*
 * Lists credit plans by name and formatted price, and keeps a single-choice selection in each
 * plan's isSelect flag. Binding shows isSelect as the row layout's selected state. A click first
 * reports its position to the listener given to setOnPlanSelectedListener. It then sets isSelect
 * true only on the clicked plan and rebinds all rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.esim.helper.UiUtil

import com.torleren.ferrari.net.service.model.response.CreditPlanModel
import com.torleren.redteago.R

class CreditPlanAdapter(private val context: Context, private val plans: ArrayList<CreditPlanModel>) :
    RecyclerView.Adapter<CreditPlanAdapter.CreditPlanViewHolder>() {

    class CreditPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planName: TextView
        val price: TextView
        val planLayout:LinearLayout

        init {
            planName = itemView.findViewById(R.id.tvPlanName)
            price = itemView.findViewById(R.id.tvPrice)
            planLayout = itemView.findViewById(R.id.llPlan)
        }
    }

    /**
     * This stays null until setOnPlanSelectedListener is called, and clicks still change the
     * selection without it.
     */
    private var listener: ((position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: CreditPlanViewHolder, position: Int) {
        val plan = plans[position]
        holder.planName.text = plan.ruleName
        // A missing price is formatted as 0.
        holder.price.text = context.getString(R.string.purchase_price,
            UiUtil.formatPrice(plan.price ?: 0))
        holder.planLayout.isSelected = plan.isSelect
        holder.planLayout.setOnClickListener {
            listener?.invoke(position)
            var index = 0;
            for(item in plans){
                item.isSelect = position == index
                notifyDataSetChanged()
                index++
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditPlanViewHolder {
        // The view is inflated without a parent, so the layout params on the item layout's root
        // are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_credit_plan, null, false)
        return CreditPlanViewHolder(view)
    }

    fun setOnPlanSelectedListener(listener: ((position: Int) -> Unit)?){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return plans.size
    }

}
