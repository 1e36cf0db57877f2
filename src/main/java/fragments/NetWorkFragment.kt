/*
 * Shows a plan's networks per area and keeps that list in a companion field, so
 * SearchCoverageActivity reads it through networks rather than from an intent. The touch listener
 * acts on the sheet only after setSheetBehavior has handed it one; while the behavior is null, it
 * changes nothing.
 */
package fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NetworkAdapter
import app.binding.FragmentNetworkBinding
import base.BaseBindingFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torleren.ferrari.net.service.model.data.AreaNetwork
import com.torleren.ferrari.ui.search.SearchCoverageActivity

/**
 * The "coverage networks" tab of DataDetailDialog: the plan's networks per area. The search row
 * opens SearchCoverageActivity, which filters the same list, read back through [networks].
 */
class NetWorkFragment : BaseBindingFragment<FragmentNetworkBinding>(FragmentNetworkBinding::inflate) {

    /** The dialog's sheet; it must not take the drag while the list is being scrolled. */
    private var sheetBehavior: BottomSheetBehavior<View>? = null

    companion object {
        /** The networks of the tab shown last. */
        private var shownNetworks: ArrayList<AreaNetwork>? = null

        fun newInstance(areaNetworks: List<AreaNetwork>): NetWorkFragment {
            val fragment = NetWorkFragment()
            fragment.arguments = Bundle().apply {
                // The networks are copied into an ArrayList, which putSerializable accepts
                // whatever list type the caller passed.
                putSerializable("areaNetworks", ArrayList(areaNetworks))
            }
            return fragment
        }

        fun networks(): List<AreaNetwork>? = shownNetworks
    }

    fun setSheetBehavior(behavior: BottomSheetBehavior<View>?) {
        sheetBehavior = behavior
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val areaNetworks = arguments?.getSerializable("areaNetworks") as? ArrayList<AreaNetwork> ?: ArrayList()
        // This is set on each view creation, so networks returns the list of the tab created last,
        // and it stays set after the fragment is gone.
        shownNetworks = areaNetworks
        binding.networksRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.networksRecyclerView.adapter = NetworkAdapter(requireContext(), areaNetworks)
        binding.networksRecyclerView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // The sheet stops taking drags while a finger is on the list and gets them back on
                // up or cancel. Returning false lets the list still scroll.
                MotionEvent.ACTION_DOWN -> sheetBehavior?.isDraggable = false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> sheetBehavior?.isDraggable = true
            }
            false
        }
        binding.searchText.setOnClickListener {
            startActivity(Intent(requireContext(), SearchCoverageActivity::class.java))
        }
    }
}
