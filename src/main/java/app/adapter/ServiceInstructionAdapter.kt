/*
 * Lists instruction strings in a RecyclerView, one text row each, with style and topUpDesc fixed
 * for the whole adapter. Each bind strips literal backslash-n sequences from the text, and style 1
 * gives rows a smaller, muted look with the step view hidden.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torleren.redteago.R

class ServiceInstructionAdapter(private var context: Context, private var items: List<String>, private val style:Int, private val topUpDesc: String) :
    RecyclerView.Adapter<ServiceInstructionAdapter.ServiceInstructionViewHolder>() {

    override fun onBindViewHolder(holder: ServiceInstructionViewHolder, position: Int) {
        // Removes the two-character text backslash plus n, not real newlines. The form with a
        // leading space goes first so the space goes too, e.g. "Step one \nthen" becomes "Step
        // onethen".
        holder.content.text =
            items[position].replace(" \\n", "").replace("\\n", "")

        // style is the same for every row, so these changes never need undoing on a recycled
        // holder.
        if (style==1){
            holder.content.setTextSize(11F)
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.color_99233e73))
            holder.step.visibility = View.GONE
        }
        // Only the first row shows the label when topUpDesc is "1". Every other row hides it.
        if (position == 0&& topUpDesc == "1"){
            holder.topUp.visibility = View.VISIBLE
        } else {
            holder.topUp.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceInstructionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_service_instruction, parent, false)
        return ServiceInstructionViewHolder(view)
    }

    class ServiceInstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val step: TextView = itemView.findViewById(R.id.ivStep)
        val content: TextView = itemView.findViewById(R.id.tvContent)
        val topUp: TextView = itemView.findViewById(R.id.ivTopUpTV)
    }

    override fun getItemCount(): Int {
        return items.size;
    }

}
