/*
 * Shows a list of address strings in a RecyclerView, one item_address row each, and reports which
 * address was tapped. The caller registers a callback with setOnAddressClickListener. Each bound
 * row's click looks up its string by position and passes that string to the callback. With no
 * callback set, a tap does nothing.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torleren.redteago.R
import java.util.ArrayList

class AddressAdapter(private val context: Context, dataList: ArrayList<String>) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * Holds a reference to the caller's list rather than a copy, so the rows reflect the caller's
     * later changes once the adapter is notified.
     */
    private val addresses: ArrayList<String> = dataList

    private var listener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    private fun selectAddress(index: Int, view: View) {
        listener?.invoke(addresses[index])
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.addressView.text = addresses[position]
        holder.layoutView.setOnClickListener {
            selectAddress(position, it)
        }
    }

    fun setOnAddressClickListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    override fun getItemCount() = addresses.size

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addressView: TextView = itemView.findViewById(R.id.tvAddress)
        val layoutView: ViewGroup = itemView.findViewById(R.id.layoutAddress)
    }
}
