package ui.datadetail

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.esim.helper.AppPreferences
import com.torleren.ferrari.net.service.model.data.CurrencyModel
import com.torleren.redteago.R

/**
 * The currencies of the bundled list, the chosen one checked. Tapping a row keeps its id as the
 * display currency, marks it as the user's own choice and closes the screen.
 */
class CurrencyAdapter(private val currencyModel: CurrencyModel?, private val activity: Activity) :
    RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_currency, parent, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        val currency = currencyModel?.countryInfo?.get(position) ?: return
        // The id is also the currency's index in the list, which is how the rest of the app reads it.
        val id = currency.id ?: position
        holder.codeText.text = "${currency.currFlag ?: ""} ${currency.currCode ?: ""}".trim()
        holder.nameText.text = currency.currName
        holder.checkImage.setImageResource(
            if (id == AppPreferences.getCurrencyId(activity)) R.drawable.pay_checked else R.drawable.pay_unchecked
        )
        holder.layout.setOnClickListener {
            AppPreferences.setCurrencyId(activity, id)
            AppPreferences.setClickCurrencySelf(activity, true)
            activity.finish()
        }
    }

    override fun getItemCount() = currencyModel?.countryInfo?.size ?: 0

    class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ViewGroup = itemView.findViewById(R.id.layoutCurrency)
        val codeText: TextView = itemView.findViewById(R.id.tvCurrency)
        val nameText: TextView = itemView.findViewById(R.id.tvCurrency1)
        val checkImage: ImageView = itemView.findViewById(R.id.ivCurrency)
    }
}
