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
 * The currencies of Currency.json, one row each (code and name), the saved one checked. A tap
 * saves that currency as the user's own choice and closes the screen.
 */
class CurrencyAdapter(private val currencyModel: CurrencyModel?, private val activity: Activity) :
    RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    private val selectedId = AppPreferences.getCurrencyId(activity)

    override fun getItemCount(): Int = currencyModel?.countryInfo?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_currency, parent, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        val country = currencyModel?.countryInfo?.get(position) ?: return
        holder.codeView.text = country.currCode
        holder.nameView.text = country.currName
        holder.checkView.visibility = if ((country.id ?: position) == selectedId) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // A country without an id is stored under its row index, which the list order gives.
            AppPreferences.setCurrencyId(activity, country.id ?: position)
            AppPreferences.setClickCurrencySelf(activity, true)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeView: TextView = itemView.findViewById(R.id.tvCurrency1)
        val nameView: TextView = itemView.findViewById(R.id.tvCurrency2)
        val checkView: ImageView = itemView.findViewById(R.id.ivCurrency)
    }
}
