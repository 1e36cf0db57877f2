/*
 * Shows payment methods as a single-choice list. setPayments copies the given models into the
 * adapter's own list, and setUserBalance stores the amount to compare against; both redraw every
 * row. onBindViewHolder first restores a reused row's default colours and enabled state. It then
 * styles the row from its model and from how userBalance compares with that method's balance. A
 * tap marks only that row checked and reports its position to the listener.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.PaymentChannel
import app.esim.helper.UiUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torleren.ferrari.net.service.model.data.PaymentsModel
import com.torleren.redteago.R

class PaymentAdapter(private val context: Context, private var userBalance: Int) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {
    private val payments = ArrayList<PaymentsModel>()
    /**
     * Read at tap time, so it may be set or replaced after rows are bound.
     */
    private var itemClickListener : ((pos:Int) -> Unit)? = null

    fun setOnItemClickListener(itemClickListener: ((pos:Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return PaymentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, null, false))
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val paymentModel = payments[position]
        // fallback logo by payment id, used as the placeholder while the remote logo loads
        var logoRes = when(paymentModel.id) {
            1 -> R.drawable.paypal2
            2 -> R.drawable.alipay
            6 -> R.drawable.credit_card2
            12 -> R.drawable.mixpay
            else -> R.drawable.my_credit_card
        }
        // A null or blank title falls back to name.
        if (paymentModel.title.isNullOrBlank()) {
            holder.titleView.text = paymentModel.name
        } else {
            holder.titleView.text = paymentModel.title
        }
        val flag = paymentModel.flag
        // Hidden first so a recycled row never keeps an earlier flag; the flag shows only when it
        // is non-blank, and never for id 5.
        holder.flagLayout.visibility = View.GONE
        if (!flag.isNullOrBlank()) {
            holder.flagLayout.visibility = View.VISIBLE
            holder.flagView.text = flag
            if (paymentModel.id == 5) {
                holder.flagLayout.visibility = View.GONE
            }
        }
        holder.checkBox.isChecked = paymentModel.isChecked
        // Resets the row to its inflated state and colours, since the credit branches below may
        // have disabled or recoloured this view for another item.
        holder.paymentLayout.isEnabled = true
        holder.titleView.setTextColor(holder.titleColors)
        holder.subtitleView.setTextColor(holder.subtitleColors)
        holder.balanceView.setTextColor(holder.balanceColors)

        //选择支付方式
        holder.paymentLayout.setOnClickListener {
            // Uses the position captured at bind time; the listener fires before the checked state
            // changes.
            itemClickListener?.invoke(position)//通知选中
            // Clears isChecked on every model and sets it on the tapped one, so at most one row is
            // checked; the full redraw then updates every checkbox.
            payments.forEachIndexed { index, paymentsModel ->
                paymentsModel.isChecked = false
                if (index == position) paymentsModel.isChecked = true
            }
            notifyDataSetChanged()
        }

        //余额
        val balance = paymentModel.obj?.balance ?: 0
        if (balance == 0) {
            holder.balanceView.visibility = View.GONE
        } else {
            holder.balanceView.visibility = View.VISIBLE
            holder.balanceView.text =
                context.getString(R.string.balance) + context.getString(R.string.purchase_price, UiUtil.formatPrice(balance))
        }

        //副标题
        holder.subtitleView.visibility = if (TextUtils.isEmpty(paymentModel.subTitle)) View.GONE else View.VISIBLE
        holder.subtitleView.text = paymentModel.subTitle

        //用户没有余额时，showTip
        if (userBalance <= balance) {
            holder.subtitleView.visibility = View.GONE
            if (paymentModel.id == PaymentChannel.REDTEAGO_CREDIT.code) {
                holder.balanceView.visibility = View.VISIBLE
                //无支付权限
                if ( paymentModel.obj?.rightUserCreditPayment == false ) {
                    holder.paymentLayout.isEnabled = false
                    // The remote logo is not loaded in this case, so the disabled icon stays.
                    holder.logoView.setImageResource(R.drawable.my_credit_disable)
                    holder.titleView.setTextColor(context.getColor(R.color.color_a3a3a4))
                    // The no-permission tip fills only an empty subtitle, which brings back the
                    // subtitle hidden just above.
                    if (TextUtils.isEmpty(paymentModel.subTitle)) {
                        holder.subtitleView.visibility = View.VISIBLE
                        holder.subtitleView.text = context.getString(R.string.unuse_credit_tip)
                    }
                    holder.balanceView.setTextColor(context.getColor(R.color.color_a3a3a4))
                } else {
                    Glide.with(context).load(paymentModel.logoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(logoRes).into(holder.logoView)
                }
            } else if (paymentModel.id == PaymentChannel.ENTERPRISE_CREDIT.code) {
                holder.balanceView.visibility = View.VISIBLE
                Glide.with(context).load(paymentModel.logoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(logoRes).into(holder.logoView)
            } else {
                Glide.with(context).load(paymentModel.logoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(logoRes).into(holder.logoView)
            }
        } else {
            if (paymentModel.id == PaymentChannel.REDTEAGO_CREDIT.code || paymentModel.id == PaymentChannel.ENTERPRISE_CREDIT.code) {
                holder.balanceView.visibility = View.GONE
                holder.subtitleView.visibility = View.VISIBLE
                holder.subtitleView.text = context.getString(R.string.balance_insufficient_tip_label_title)
                holder.subtitleView.setTextColor(context.getColor(R.color.color_fb6d3a))
            }
            Glide.with(context).load(paymentModel.logoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(logoRes).into(holder.logoView)
        }

        holder.dividerView.visibility = View.VISIBLE
        // The last row has no divider below it.
        if (position == payments.size - 1) holder.dividerView.visibility = View.GONE
    }

    override fun getItemCount(): Int = payments.size

    @SuppressLint("NotifyDataSetChanged")
    fun setUserBalance(balance: Int) {
        userBalance = balance
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPayments(dataList: ArrayList<PaymentsModel>) {
        // Copies the entries, so later changes to dataList itself do not alter this list. The
        // model objects are shared, so the isChecked values set on tap are visible through them.
        payments.clear()
        payments.addAll(dataList)
        notifyDataSetChanged()
    }

    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.tvPayment)
        val logoView = view.findViewById<ImageView>(R.id.ivLogo)
        val flagLayout = view.findViewById<View>(R.id.rlFlag)
        val flagView = view.findViewById<TextView>(R.id.tvFlag)
        val balanceView = view.findViewById<TextView>(R.id.tvBalance)
        val subtitleView = view.findViewById<TextView>(R.id.tvSubtitle)
        val checkBox = view.findViewById<CheckBox>(R.id.cb)
        val paymentLayout = view.findViewById<RelativeLayout>(R.id.rlPayment)
        val dividerView = view.findViewById<View>(R.id.viewLine)
        /**
         * Captured once from the inflated layout, so onBindViewHolder can undo the grey and tip
         * colours when the row is reused.
         */
        val titleColors = titleView.textColors
        val subtitleColors = subtitleView.textColors
        val balanceColors = balanceView.textColors
    }
}
