/*
 * Lists a plan's service instruction in a RecyclerView. newInstance puts the text and the top-up
 * flag in the arguments, and onViewCreated reads them back, splits the text and hands the lines to
 * ServiceInstructionAdapter. Because the values live in the arguments, a recreated fragment
 * rebuilds the same list.
 */
package fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ServiceInstructionAdapter
import app.binding.FragmentDataInfoBinding
import base.BaseBindingFragment

/**
 * The "data info" tab of DataDetailDialog: the plan's service instruction, one row per non-empty
 * line. supportTopUp "1" marks the first row with the top-up label.
 */
class DataInfoFragment : BaseBindingFragment<FragmentDataInfoBinding>(FragmentDataInfoBinding::inflate) {

    companion object {
        fun newInstance(serviceInstruction: String?, supportTopUp: String): DataInfoFragment {
            val fragment = DataInfoFragment()
            fragment.arguments = Bundle().apply {
                putString("serviceInstruction", serviceInstruction)
                putString("supportTopUp", supportTopUp)
            }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is split on \n only, so a \r from a \r\n line end stays in its line; a null
        // text gives an empty list.
        val lines = arguments?.getString("serviceInstruction")?.split("\n")?.filter { !TextUtils.isEmpty(it) }
        val supportTopUp = arguments?.getString("supportTopUp") ?: ""
        binding.nestingList.layoutManager = LinearLayoutManager(requireContext())
        binding.nestingList.adapter = ServiceInstructionAdapter(requireContext(), lines ?: emptyList(), 0, supportTopUp)
    }
}
