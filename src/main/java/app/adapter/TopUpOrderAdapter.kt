/*
 * Lists the top-up records of one order, showing for each its order number, creation time and
 * formatted price, plus a button that copies the order number to the clipboard. All rows share the
 * orderModel passed in, so the update time from its cdrInfo is the same on every row. startTime
 * can appear only on the first row. Rows are inflated from item_top_up and filled in
 * onBindViewHolder through the holder's findViewById.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.data.TopUpModel
import com.torleren.redteago.R
import com.torleren.redteago.R.id as ViewId
import app.helper.TimeUtil

class TopUpOrderAdapter : RecyclerView.Adapter<TopUpOrderAdapter.TopUpViewHolder> {
    private val context: Context
    private val startTime: Long
    private val topUps: ArrayList<TopUpModel>
    private val orderModel: OrderModel

    constructor(
        context: Context,
        startTime: Long,
        dataList: ArrayList<TopUpModel>,
        orderModel: OrderModel
    )  {
        this.context = context
        this.startTime = startTime
        this.topUps = dataList
        this.orderModel = orderModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopUpViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_top_up, parent, false)
        return TopUpViewHolder(view)
    }

    @SuppressLint("StringFormatInvalid")
    override fun onBindViewHolder(holder: TopUpViewHolder, position: Int) {
        val tvOrderNumber = holder.findViewById<View>(ViewId.tvOrderNumber) as TextView?
        val tvMoney = holder.findViewById<View>(ViewId.tvMoney) as TextView?
        val tvOrderTime = holder.findViewById<View>(ViewId.tvOrderTime) as TextView?
        val rlStartTime = holder.findViewById<View>(ViewId.rlStartTime)
        val tvStartTime = holder.findViewById<View>(ViewId.tvStartTime) as TextView?

        val topUpModel = topUps[position]
        val tvUpdateTime = holder.findViewById<View>(ViewId.tvUpdateTime) as TextView?
        val llUpdateTime = holder.findViewById<View>(ViewId.llUpdateTime)
        tvOrderNumber?.text = topUpModel.orderNo
        // A missing createTime is formatted as 0 rather than skipped.
        val time = topUpModel.createTime ?: 0L
        val formatDateTime = TimeUtil.formatDateTime(time)
        tvOrderTime?.text = formatDateTime
        tvMoney?.text = topUpModel.priceFormatter
        val cdrInfo = orderModel.cdrInfo
        // cdrInfo is fixed for the whole adapter, so the update time is either filled on every row
        // or its line hidden on every row.
        if (cdrInfo != null) {
            tvUpdateTime?.text = TimeUtil.formatDateTime(cdrInfo.loadTime)
        }
        if (cdrInfo == null && llUpdateTime != null) {
            llUpdateTime.visibility = View.GONE
        }


        // Only row 0 can show the start time, and only when startTime is positive; every other row
        // hides it so a recycled first-row view does not carry it elsewhere.
        if (position == 0) {
            if (startTime > 0) {
                rlStartTime?.visibility = View.VISIBLE
                tvStartTime?.text = TimeUtil.formatDateTime(startTime)
            } else {
                rlStartTime?.visibility = View.GONE
            }
        } else {
            rlStartTime?.visibility = View.GONE
        }

        val ivCopyImg = holder.findViewById<View>(ViewId.ivCopyImg) as ImageView?
        ivCopyImg?.setOnClickListener { view ->
            context.let {
                val content = topUpModel.orderNo
                // A null or empty order number makes the tap do nothing, with no toast.
                if (content == null || content.isEmpty() == true) {
                    return@setOnClickListener
                }
                // The clip is plain text with a null label.
                val copyText = ClipData.newPlainText(null, content)
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // setPrimaryClip replaces whatever was on the clipboard.
                clipboardManager.setPrimaryClip(copyText)
                Toast.makeText(
                    context,
                    context.getString(R.string.copy_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return topUps.size
    }

    class TopUpViewHolder(itemView: View) : ContinentAdapter.BaseViewHolder(itemView)
}
