/*
 * Lists transactions with a description, creation time and formatted amount. The description is
 * the remark, plus the area name and a package text when ext.type is neither SHARE nor
 * SHARE_ORDER_ACTIVE. The form of the package text depends on packageType. Rows inflate
 * item_credit and find their text views through the holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.esim.helper.UiUtil
import app.helper.TimeUtil

import com.torleren.ferrari.net.service.model.response.Transaction
import com.torleren.redteago.R

import java.util.ArrayList

class TransactionAdapter(
    private val context: Context, private val transactions: ArrayList<Transaction>
) : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    class TransactionViewHolder(itemView: View) : ContinentAdapter.BaseViewHolder(itemView)

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = transactions[position]
        val vol = UiUtil.formatVolume(context, transaction.ext?.values?.dataVolume ?: 0)
        /**
         * The day count both picks the plural form and fills it in, and a missing count uses 0.
         */
        val day =
            context.resources.getQuantityString(R.plurals.text_time_day, transaction.ext?.values?.day ?: 0, transaction.ext?.values?.day ?: 0)
        /**
         * packageType 1 gives volume and days joined by a dash. Type 2 passes the total volume and
         * purchase quantity to UiUtil.getMbDaysText. Any other value leaves the text empty.
         */
        val packageText = if (transactions[position].ext?.values?.packageType == 1) {
            vol + " - " + day
        } else if (transactions[position].ext?.values?.packageType == 2) {
            // Type 2 rows need both dataVolume and purchaseQuantity, because !! throws on null.
            val totalMB = transactions[position].ext?.values?.dataVolume!!
            val purchaseQuantity = transactions[position].ext?.values?.purchaseQuantity!!
            UiUtil.getMbDaysText(context, totalMB, purchaseQuantity)
        } else {
            ""
        }
        var name = ""
        transaction.ext?.let {
            if (transaction.ext?.type != "SHARE" && transaction.ext?.type != "SHARE_ORDER_ACTIVE") {
                // The leading space keeps this apart from the remark it is appended to. A null
                // areaName is printed by the template as the text null.
                name = " ${transaction.ext?.values?.areaName} $packageText"
            }
        }
        holder.findViewById<TextView>(R.id.tvType)?.apply {
            text = "${transactions[position].remark}${name}"
        }
        holder.findViewById<TextView>(R.id.tvTime)?.apply {
            text = TimeUtil.formatDateTime(transactions[position].createTime ?: 0)

        }
        holder.findViewById<TextView>(R.id.tvBalance)?.apply {
            text = transaction.amountFormatter
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TransactionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_credit, parent, false)
        return TransactionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

}
