/*
 * Shows area search rows on top of CommonAdapter: createViewHolder inflates item_search_location
 * into an AreaSearchViewHolder, and bindView fills that holder from one AreaModel. The
 * constructor's type picks the row style for the whole list. A type of 1 loads each area's logo
 * cropped to a circle, and 0 hides the logo and swaps the search icon for a history icon. Any
 * other value leaves both images as inflated.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.redteago.R

class AreaSearchAdapter(context: Context, paths: List<AreaModel>?, private val type: Int) : CommonAdapter<AreaModel>(context, paths) {
    override fun createViewHolder(parent: ViewGroup?, viewType: Int, subType: Int): ViewHolder {
        val contentView = View.inflate(context, R.layout.item_search_location, null)
        return AreaSearchViewHolder(contentView)
    }

    override fun bindView(holder: ViewHolder?, data: AreaModel?, position: Int) {
        // The cast holds because createViewHolder only ever returns AreaSearchViewHolder.
        val searchViewHolder = holder as AreaSearchViewHolder
        if (type == 1) {
            val returnUrl = data?.areaLogo?.iphoneLogoUrl
            Glide.with(context)
                    .load(returnUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(searchViewHolder.logoView)
        } else if (type == 0) {
            searchViewHolder.logoView.visibility = View.GONE
            searchViewHolder.searchIconView.setImageResource(R.drawable.icon_history)
        }
        // The name is set for every type; a null data leaves it empty.
        searchViewHolder.nameView.text = data?.name
    }

    private class AreaSearchViewHolder(view: View) : ViewHolder(view){
        val nameView: TextView = view.findViewById(R.id.tvAreaName)
        val logoView: ImageView = view.findViewById(R.id.areaIcon)
        val searchIconView: ImageView = view.findViewById(R.id.ivSearch)
    }
}
