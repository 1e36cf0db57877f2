/*
 * Shows areas from a fixed list of AreaModel items, each row with a Glide-loaded logo, the area
 * name and optional hot and hat badges. onCreateViewHolder inflates item_area. onBindViewHolder
 * finds each child view through the holder's findViewById and fills it from areas[position]. It
 * also sets a tap handler that opens DataDetailsActivity with the area's id and name when a
 * network is connected, and otherwise shows a toast.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContinentAdapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.ferrari.ui.view.CornerImageView
import com.torleren.redteago.R
import com.torleren.redteago.R.id as ViewId
import security.NetworkUtil

class AreaAdapter : RecyclerView.Adapter<BaseViewHolder> {
    private val context: Context
    private val areas: List<AreaModel>

    constructor(context: Context,dataList: List<AreaModel>) {
        this.context = context
        this.areas = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_area, null, false)
        return AreaViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val ivBg = holder.findViewById<View>(ViewId.ivBg) as CornerImageView
        val layoutRoot = holder.findViewById<View>(ViewId.layoutRoot) as ViewGroup?
        val ivArea = holder.findViewById<View>(ViewId.ivArea) as ImageView?
        val tvAreaName = holder.findViewById<View>(ViewId.tvAreaName) as TextView?
        val ivHot = holder.findViewById<View>(ViewId.ivHot) as ImageView?
        val ivHat = holder.findViewById<View>(ViewId.ivHat) as ImageView?


        val areaModel = areas[position]
        // The request is only built here and starts at into(); if loading fails, flag_fault is
        // shown instead.
        val image: RequestBuilder<Drawable> = Glide.with(context)
            .load(areaModel.areaLogo?.iphoneLogoUrl)
            .apply(
                RequestOptions().transform(CenterCrop())
            )
            .error(R.drawable.flag_fault)
        // Without an ivArea view, binding stops here, so the name, tap handler and badges keep
        // whatever a recycled row last held.
        if (ivArea == null) {
            return
        }
        image.into(ivArea)
        tvAreaName?.text = areaModel.name
        layoutRoot?.setOnClickListener { view: View? ->
            if (NetworkUtil.isActiveNetworkConnected(context)) {
                val intent = Intent(context, DataDetailsActivity::class.java)
                intent.putExtra("areaId", areaModel.id)
                intent.putExtra("areaName", areaModel.name)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, R.string.net_connect_exception, Toast.LENGTH_LONG).show()
            }
        }

        // Each flag sets both states because holders are reused; setting only VISIBLE would leave
        // a badge on a recycled row whose area does not have it.
        if (areaModel.isTop) {
            ivHot?.visibility = View.VISIBLE
        } else {
            ivHot?.visibility = View.GONE
        }
        if (areaModel.hat) {
            ivHat?.visibility = View.VISIBLE
        } else {
            ivHat?.visibility = View.GONE
        }
        ivBg.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return areas.size
    }

    class AreaViewHolder(itemView: View) : BaseViewHolder(itemView)
}
