/*
 * Feeds a ListView-style widget with instruction steps. getView inflates
 * ItemServiceInstructionBinding only for a new row, keeps its holder in the view's tag, and reuses
 * that holder when a row view is recycled. Each bind shows the step text and a drawable chosen by
 * row number. In mode 1 it also applies a compact styling and hides the image.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import app.binding.ItemServiceInstructionBinding
import com.torleren.redteago.R

class InstructionAdapter(private val context: Context, private val data: List<String>, private val mode: Int) : BaseAdapter() {
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every row reports disabled, so none can be selected or clicked.
     */
    override fun isEnabled(position: Int): Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val viewHolder: InstructionViewHolder?

        if (convertView == null) {
            val binding = ItemServiceInstructionBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            viewHolder = InstructionViewHolder(binding)
            view?.tag = viewHolder
        } else {
            // This relies on every recycled view having been created in the branch above with its
            // holder stored as the tag.
            viewHolder = convertView.tag as InstructionViewHolder?
        }

        viewHolder?.bind(data[position], position, mode)

        return view
    }

    class InstructionViewHolder(private val binding: ItemServiceInstructionBinding) {
        fun bind(text: String, position: Int, mode: Int) {
            val ctx = binding.root.context
            binding.tvContent.text = text
                .replace(" \\n", "")
                .replace("\\n", "")

            // Example: position 0 looks up the drawable named service_instruction_1; if no such
            // drawable exists, getIdentifier returns 0 and no background is set.
            val imageId = "service_instruction_${position + 1}"
            val identity: Int = ctx.resources.getIdentifier(imageId, "drawable", ctx.packageName)
            binding.ivStep.setBackgroundResource(identity)
            if (mode == 1) {
                binding.tvContent.textSize = 11f
                binding.tvContent.setTextColor(ContextCompat.getColor(ctx,
                R.color.color_99233e73))
               binding.ivStep.visibility = View.GONE
            }
        }
    }
}
