/*
 * Lists refund reasons as tappable rows, each showing one string from dataList. Views are looked
 * up with ContinentAdapter.BaseViewHolder.findViewById. A tap on a row's layoutRoot passes its
 * position through onItemClick to the listener given to setOnItemClickListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torleren.redteago.R

class RefundReasonAdapter(private val dataList:ArrayList<String?>) : RecyclerView.Adapter<RefundReasonAdapter.RefundReasonViewHolder>() {

    class RefundReasonViewHolder(view:View) : ContinentAdapter.BaseViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundReasonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_repply_refund, parent, false)
        return RefundReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RefundReasonViewHolder, position: Int) {
        val title:TextView? = holder.findViewById(R.id.tvTitle)
        val item:View? = holder.findViewById(R.id.layoutRoot)
        // A null entry leaves the title empty.
        title?.text = dataList[position]
        item?.setOnClickListener {
            // Uses the position from bind time; with no listener set, the tap does nothing.
            onItemClick(position, it)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private var onItemClickListener:((pos:Int) -> Unit)?=null
    fun setOnItemClickListener(onItemClickListener: ((pos: Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    private fun onItemClick(pos:Int, view:View){
        onItemClickListener?.invoke(pos)
    }
}
