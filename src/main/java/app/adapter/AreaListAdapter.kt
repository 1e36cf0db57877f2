/*
 * Binds a list of mixed items to area cards, each with a logo, name, lowest price, tvTransFrom or
 * tvTransFromBack chosen by language, and one of five background drawables picked by position.
 * onCreateViewHolder inflates ItemTransRegionalBinding. onBindViewHolder passes only AreaModel
 * items to AreaListViewHolder.bind, together with the adapter's localLanguage. bind also sets a
 * tap handler that opens DataDetailsActivity with the area id, the name and the same background
 * index.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTransRegionalBinding
import app.esim.helper.UiUtil
import app.helper.SystemInfoUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.redteago.R
import security.NetworkUtil

class AreaListAdapter(
    private var transList: List<Any>,
    private var localLanguage: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int = transList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AreaListViewHolder) {
            val item = transList[position]
            if (item is AreaModel) {
                holder.bind(item, position, localLanguage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemTransRegionalBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AreaListViewHolder(binding)
    }

    class AreaListViewHolder(private val binding: ItemTransRegionalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(areaModel: AreaModel, position: Int, localLanguage: String) {
            // Backgrounds repeat every five rows: position 7 gives 7 % 5 = 2, so rv_popular1, and
            // 2 is also sent as the areaNum extra.
            val hotType = position % 5
            binding.apply {
                Glide.with(itemView.context)
                    .load(areaModel.areaLogo?.iphoneLogoUrl)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop())
                    )
                    .error(R.drawable.flag_fault)
                    .into(ivTransBg)
                tvTransName.text = areaModel.name
                // The price shown is the area's floorPrice, formatted through UiUtil with the
                // item's context.
                tvTransPrice.text = UiUtil.getPurchasePriceText(itemView.context, areaModel.floorPrice)
                // tvTransFromBack is shown when localLanguage counts as Chinese or Japanese.
                // Failing that, it is shown when the device configuration's locale language counts
                // as Chinese. In every other case tvTransFrom is shown instead.
                if (SystemInfoUtil.isChineseOrJapanese(localLanguage)) {
                    tvTransFrom.visibility = View.GONE
                    tvTransFromBack.visibility = View.VISIBLE
                } else {
                    val locale = itemView.context.resources.configuration.locale
                    val language1 = locale.language
                    val chineseLanguage = SystemInfoUtil.isChineseLanguage(language1)
                    if (chineseLanguage) {
                        tvTransFrom.visibility = View.GONE
                        tvTransFromBack.visibility = View.VISIBLE
                    } else {
                        tvTransFrom.visibility = View.VISIBLE
                        tvTransFromBack.visibility = View.GONE
                    }
                }
                // Position is never negative, so hotType is always 0 to 4 and exactly one branch
                // runs, replacing any background a recycled row had.
                when (hotType) {
                    0 -> {
                        binding.transLayout.background =
                            itemView.context.resources.getDrawable(R.drawable.rv_popular3, null)
                    }

                    1 -> {
                        binding.transLayout.background =
                            itemView.context.resources.getDrawable(R.drawable.rv_popular4, null)
                    }

                    2 -> {
                        binding.transLayout.background =
                            itemView.context.resources.getDrawable(R.drawable.rv_popular1, null)
                    }

                    3 -> {
                        binding.transLayout.background =
                            itemView.context.resources.getDrawable(R.drawable.rv_popular2, null)
                    }

                    4 -> {
                        binding.transLayout.background =
                            itemView.context.resources.getDrawable(R.drawable.rv_popular5, null)
                    }
                }

                // Connectivity is checked at tap time, and the extras carry the area id, name and
                // background index to DataDetailsActivity.
                binding.transLayout.setOnClickListener { view: View? ->
                    if (NetworkUtil.isActiveNetworkConnected(itemView.context)) {
                        val intent =
                            Intent(itemView.context, DataDetailsActivity::class.java)
                        intent.putExtra("areaId", areaModel.id)
                        intent.putExtra("areaName", areaModel.name)
                        intent.putExtra("areaNum", hotType)
                        itemView.context.startActivity(intent)
                    } else {
                        // Unlike AreaAdapter, the offline toast here is short.
                        Toast.makeText(
                            itemView.context,
                            R.string.net_connect_exception,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        }
    }
}
