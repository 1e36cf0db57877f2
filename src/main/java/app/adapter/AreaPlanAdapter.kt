/*
 * Lists AreaPlanModel entries as rows with a circular logo and a name, and opens a detail screen
 * when a row is tapped. onBindViewHolder hands each model, with the fragment manager and host
 * activity, to AreaPlanViewHolder.bind, which fills the row through the view binding. A tap first
 * checks connectivity with NetworkUtil. When connected, it starts DataDetailsActivity with the
 * area's id and name as extras; otherwise it shows a long toast.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreDataDetailItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.torleren.ferrari.net.service.model.data.AreaPlanModel
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.redteago.R
import security.NetworkUtil

class AreaPlanAdapter(
    dataList: MutableList<AreaPlanModel>,
    private val supportFragmentManager: FragmentManager,
    private val activity: DataDetailsActivity
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: MutableList<AreaPlanModel> = dataList

    companion object {
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        // Only AreaPlanViewHolder rows are bound, and onCreateViewHolder creates only that type,
        // so the check passes for every row.
        if (holder is AreaPlanViewHolder) {
            holder.bind(data, supportFragmentManager, activity)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = MoreDataDetailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AreaPlanViewHolder(binding)
    }

    class AreaPlanViewHolder(viewBind: MoreDataDetailItemBinding) :
        RecyclerView.ViewHolder(viewBind.root) {

        private var binding: MoreDataDetailItemBinding = viewBind

        @SuppressLint("SetTextI18n")
        fun bind(data: AreaPlanModel, supportFragmentManager: FragmentManager, activity: DataDetailsActivity) {
            binding.tvAreaName.text = data.name
            // Loads the iPhone logo URL cropped to a circle; a null areaLogos gives a null model,
            // and a failed load falls back to flag_fault.
            Glide.with(activity)
                .load(data.areaLogos?.iphoneLogoUrl)
                .apply(
                    RequestOptions().transform(CircleCrop())
                )
                .error(R.drawable.flag_fault)
                .into(binding.ivArea ?: return)

            binding.ivLL.setOnClickListener {
                openDetails(activity, data)
            }
        }

        private fun openDetails(activity: DataDetailsActivity, data: AreaPlanModel) {
            val context = activity
            if (NetworkUtil.isActiveNetworkConnected(context)) {
                val intent = Intent(context, DataDetailsActivity::class.java)
                intent.putExtra("areaId", data.id)
                intent.putExtra("areaName", data.name)
                activity.startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    R.string.net_connect_exception,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
