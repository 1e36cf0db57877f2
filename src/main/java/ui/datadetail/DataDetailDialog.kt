/*
 * Bottom sheet that shows a plan's details. It rebuilds a price model from JSON text in its
 * arguments, fills the allowance rows (data volume, days, call minutes, messages), and shows or
 * hides them by the model's network mode and package type. Values enter through the bundle built
 * by newInstance and are read back in initView, so the keys in both places must match. initView
 * then builds up to two tabs, held as titles and fragments in two parallel lists. After the pager
 * lays out, a posted step sizes it to fill the rest of the sheet and hands the sheet behaviour to
 * the coverage tab.
 */
package ui.datadetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ViewPagerAdapter
import app.esim.helper.UiUtil
import app.helper.AppInfo
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.torleren.ferrari.net.service.model.data.AreaNetwork
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.ui.view.BaseBottomSheetFragment
import com.torleren.redteago.R
import fragments.DataInfoFragment
import fragments.NetWorkFragment
import java.io.Serializable

class DataDetailDialog : BaseBottomSheetFragment() {

    /**
     * Tab titles and tab fragments are parallel lists: the title at index i labels the fragment at
     * index i, so setupTabs adds to both together.
     */
    private val tabTitles = ArrayList<String>()
    private val tabFragments = ArrayList<Fragment>()
    private lateinit var planPriceModel: PlanPriceModel
    private lateinit var planPriceModeltoJson: String
    private var packageOrDayPass: Int = 0
    private lateinit var viewLocal: View
    private lateinit var viewOuting: View
    private lateinit var tvRoamingTitle: TextView
    /**
     * Nullable, unlike the other view fields; adjustPagerHeight skips resizing when it is null.
     */
    private var layoutScrollView: View? = null

    companion object {
        /**
         * Packs each value into the argument bundle under the keys initView reads back; the plan
         * travels as JSON text and is decoded there with Gson.
         */
        fun newInstance(
            areaName: String?,
            planType: String?,
            serviceInstruction: String,
            areaNetworks: List<AreaNetwork>?,
            planPriceModeltoJson: String,
            packageOrDayPass: Int
        ): DataDetailDialog {
            val fragment = DataDetailDialog()
            val bundle = Bundle().apply {
                putString("areaName", areaName)
                putString("planType", planType)
                putString("serviceInstruction", serviceInstruction)
                putSerializable("areaNetworks", areaNetworks as Serializable)
                putString("planPriceModeltoJson", planPriceModeltoJson)
                putInt("packageOrDayPass", packageOrDayPass)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getHeight(): Int {
        // The sheet takes 88% of the real screen height, e.g. 2000 px gives 1760 px;
        // adjustPagerHeight starts from this same value.
        return (UiUtil.getRealScreenHeight(context) * 0.88).toInt()
    }

    override fun getLayoutResId(): Int = R.layout.dialog_data_detail

    override fun initView(view: View?) {
        layoutScrollView = view?.findViewById(R.id.layoutScrollView)
        val tvAreaName: TextView? = view?.findViewById(R.id.tvAreaName)
        val tvAvailable: TextView? = view?.findViewById(R.id.tvAvailable)
        val viewData: View? = view?.findViewById(R.id.viewData)
        val viewCall: View? = view?.findViewById(R.id.viewCall)
        val viewTime: View? = view?.findViewById(R.id.viewTime)
        val viewSms: View? = view?.findViewById(R.id.viewSms)
        val tvFlow: TextView? = view?.findViewById(R.id.tvFlow)
        val tvCall: TextView? = view?.findViewById(R.id.tvCall)
        val tvTexts: TextView? = view?.findViewById(R.id.tvTexts)
        val tvTime: TextView? = view?.findViewById(R.id.tvTime)
        val tvLocal: TextView? = view?.findViewById(R.id.tvLocal)
        val tvRoaming: TextView? = view?.findViewById(R.id.tvRoaming)
        val tvIncoming: TextView? = view?.findViewById(R.id.tvIncoming)
        val tvMessage: TextView? = view?.findViewById(R.id.tvMessage)
        val ivAvailable: ImageView? = view?.findViewById(R.id.ivAvailable)
        val tabLayout: TabLayout? = view?.findViewById(R.id.tabLayout)
        val viewPager: ViewPager2? = view?.findViewById(R.id.viewPager)
        // These three views are kept in fields because the mode 3 loop writes them; the !! makes a
        // missing view fail here rather than later.
        viewLocal = view?.findViewById<View>(R.id.viewLocal)!!
        viewOuting = view.findViewById<View>(R.id.viewOuting)!!
        tvRoamingTitle = view.findViewById<TextView>(R.id.tvRoamingTitle)!!

        val areaName = arguments?.getString("areaName")
        val serviceInstruction = arguments?.getString("serviceInstruction")
        val planType = arguments?.getString("planType")
        val areaNetworks = arguments?.getSerializable("areaNetworks") as ArrayList<AreaNetwork>
        planPriceModeltoJson = requireArguments().getString("planPriceModeltoJson").toString()
        packageOrDayPass = requireArguments().getInt("packageOrDayPass")
        // Decoded once here; the branches below and setupTabs all read this field.
        planPriceModel = Gson().fromJson(
            planPriceModeltoJson,
            PlanPriceModel::class.java
        )

        tvFlow?.text = context?.let { UiUtil.formatVolume(it, planPriceModel.packageVolume!!) }
        // Quantity 2 selects the plural form whenever day exceeds 1, otherwise quantity 1; e.g.
        // day 7 uses the plural form formatted with 7, while 1 or 0 uses the singular form.
        tvTime?.text = resources
            .getQuantityString(R.plurals.day, if (planPriceModel.day > 1) 2 else 1)
            .format(planPriceModel.day)

        // Each network mode first sets the status text, icon and row visibility through a show
        // helper, then fills the text for the rows it showed; any other mode leaves the layout's
        // defaults.
        if (planPriceModel.networkMode == 1) {
            showNotSupported(tvAvailable, viewData, viewCall, viewTime, viewSms, ivAvailable)
        } else if (planPriceModel.networkMode == 2) {
            showSmsAvailable(tvAvailable, viewData, viewCall, viewTime, viewSms, ivAvailable)
            // Falls back to 0 messages when the plan has no SMS package.
            tvMessage?.text =
                getString(R.string.messages).format(planPriceModel.smsPackage?.initialBalance ?: 0)
            tvTexts?.text = ""
        } else if (planPriceModel.networkMode == 3) {
            showTextCallAvailable(tvAvailable, viewData, viewCall, viewTime, viewSms, ivAvailable)
            tvCall?.text = ""
            val packageList = planPriceModel.voicePackage?.packageList
            // A missing package list still runs one pass so the title is set
            (0..(packageList?.size?.minus(1) ?: 0)).forEach {
                // With an empty list the range 0..-1 runs no pass, so the title keeps its layout
                // value.
                tvRoamingTitle.text = getString(R.string.outing_call)
                // Entries are matched by subType; OUTGOING and INTERNATIONAL both write tvRoaming,
                // so whichever comes later in the list wins, and an OUTGOING entry also hides the
                // local row.
                if (TextUtils.equals(packageList?.get(it)?.subType,"OUTGOING")) {
                    viewLocal.visibility = View.GONE

                    tvRoaming?.text = AppInfo.formatLimit(requireContext(), packageList?.get(it)?.initialBalance,
                        String.format(getString(R.string.min), packageList?.get(it)?.initialBalance))
                }
                if (TextUtils.equals(packageList?.get(it)?.subType,"LOCAL")) {
                    tvLocal?.text = AppInfo.formatLimit(requireContext(), packageList?.get(it)?.initialBalance,
                        String.format(getString(R.string.min), packageList?.get(it)?.initialBalance))
                }
                if (TextUtils.equals(packageList?.get(it)?.subType,"INTERNATIONAL")) {
                    tvRoaming?.text = AppInfo.formatLimit(requireContext(), packageList?.get(it)?.initialBalance,
                        String.format(getString(R.string.min), packageList?.get(it)?.initialBalance))
                }
                if (TextUtils.equals(packageList?.get(it)?.subType,"INCOMING")) {
                    tvIncoming?.text = AppInfo.formatLimit(requireContext(), packageList?.get(it)?.initialBalance,
                        String.format(getString(R.string.min), packageList?.get(it)?.initialBalance))
                }
            }

            // Unlike mode 2, the message text here goes through formatLimitText with the raw
            // balance, which may be null.
            tvMessage?.text = AppInfo.formatLimitText(requireContext(), planPriceModel.smsPackage?.initialBalance,
                String.format(getString(R.string.messages), planPriceModel.smsPackage?.initialBalance))
            tvTexts?.text = ""
        }
        // Runs after the network-mode branch, so it overrides what the helpers made visible:
        // package type 2 hides the time row, and with spType 1 the data row as well.
        if (planPriceModel.packageType == 2) {
            viewTime?.visibility = View.GONE
            if (planPriceModel.spType == 1) {
                viewData?.visibility = View.GONE
            }
        }

        tvAreaName?.text = areaName
        setupTabs(tabLayout, viewPager, serviceInstruction, areaNetworks)
    }

    /**
     * Used for mode 1: keeps the data and time rows and hides the call and SMS rows.
     */
    private fun showNotSupported(
        tvAvailable: TextView?, viewData: View?, viewCall: View?, viewTime: View?,
        viewSms: View?, ivAvailable: ImageView?
    ) {
        tvAvailable?.text = getString(R.string.not_support_eSIM_number)
        ivAvailable?.setImageDrawable(context?.getDrawable(R.drawable.detail_warning))

        viewData?.visibility = View.VISIBLE
        viewCall?.visibility = View.GONE
        viewSms?.visibility = View.GONE
        viewTime?.visibility = View.VISIBLE
    }

    /**
     * Used for mode 2: shows the data, time and SMS rows and hides the call row.
     */
    private fun showSmsAvailable(
        tvAvailable: TextView?,
        viewData: View?,
        viewCall: View?,
        viewTime: View?,
        viewSms: View?,
        ivAvailable: ImageView?
    ) {
        tvAvailable?.text = getString(R.string.sms_avaliable_3)
        ivAvailable?.setImageDrawable(context?.getDrawable(R.drawable.iv_text_call_available))

        viewData?.visibility = View.VISIBLE
        viewCall?.visibility = View.GONE
        viewSms?.visibility = View.VISIBLE
        viewTime?.visibility = View.VISIBLE
    }

    /**
     * Used for mode 3: shows all four rows.
     */
    private fun showTextCallAvailable(
        tvAvailable: TextView?,
        viewData: View?,
        viewCall: View?,
        viewTime: View?,
        viewSms: View?,
        ivAvailable: ImageView?
    ) {
        tvAvailable?.text = getString(R.string.text_call_available)
        ivAvailable?.setImageDrawable(context?.getDrawable(R.drawable.iv_text_call_available))

        viewData?.visibility = View.VISIBLE
        viewCall?.visibility = View.VISIBLE
        viewSms?.visibility = View.VISIBLE
        viewTime?.visibility = View.VISIBLE
    }

    private fun setupTabs(
        tabLayout: TabLayout?,
        viewPager: ViewPager2?,
        serviceInstruction: String?,
        areaNetworks: List<AreaNetwork>
    ) {
        // Blank lines are dropped only to decide whether any instruction exists; e.g. "\n\n" gives
        // an empty list and no tab, while the tab itself receives the full unsplit text.
        val instructionLines = serviceInstruction?.split("\n")?.filter { !TextUtils.isEmpty(it) }

        // Cleared first so a repeated call does not append duplicate tabs.
        tabTitles.clear()
        tabFragments.clear()

        val hasInstruction = instructionLines != null && instructionLines.isNotEmpty()
        val hasAreaNetworks = areaNetworks.isNotEmpty()
        // With neither source, the tab strip and pager are hidden and no adapter is created.
        if (!hasInstruction && !hasAreaNetworks) {
            tabLayout?.visibility = View.GONE
            viewPager?.visibility = View.GONE
            return
        }
        tabLayout?.visibility = View.VISIBLE
        viewPager?.visibility = View.VISIBLE

        // Order matters: the instruction tab, when present, is index 0, so the coverage tab sits
        // at index 1 only when both exist, which adjustPagerHeight relies on.
        if (hasInstruction) {
            tabTitles.add(getString(R.string.data_info))
            tabFragments.add(
                DataInfoFragment.newInstance(
                    serviceInstruction,
                    planPriceModel.supportTopUp.toString()
                )
            )
        }

        if (hasAreaNetworks) {
            tabTitles.add(getString(R.string.coverage_networks))
            tabFragments.add(NetWorkFragment.newInstance(areaNetworks))
        }
        attachTabsAndPager(tabLayout, viewPager)
    }

    private fun attachTabsAndPager(tabLayout: TabLayout?, viewPager: ViewPager2?) {
        // Built on the child fragment manager and this dialog's lifecycle, so the tab fragments
        // belong to the sheet.
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle, tabFragments)
        viewPager?.adapter = adapter

        // The adapter is set before attach because the mediator reads it to create one tab per
        // page, labelled from tabTitles by position.
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!
        ) { tab, position -> tab.setText(tabTitles[position]) }.attach()

        // Posted so the resize runs after layout, when layoutScrollView.top holds its measured
        // value.
        viewPager.post { adjustPagerHeight(this, viewPager) }
    }

    private fun adjustPagerHeight(dialog: DataDetailDialog, viewPager: ViewPager2) {
        // Returns early if the scroll layout was not found or the dialog has lost its context by
        // the time the post runs.
        if (dialog.layoutScrollView == null || dialog.context == null) return

        val layoutParams = viewPager.layoutParams
        val navBarHeight = UiUtil.getNavBarHeight(dialog.context)
        val tabLayoutHeight =
            dialog.requireContext().resources.getDimensionPixelSize(R.dimen.data_detail_tablayout_height)
        val tabLayoutBottom =
            dialog.requireContext().resources.getDimensionPixelSize(R.dimen.data_detail_tablayout_bottom)
        // The pager fills what is left of the sheet below the scroll layout's top and the tab
        // strip; e.g. 1760 − 100 nav bar − 600 top − 120 tab − 40 margin = 900 px.
        val pagerHeight =
            dialog.getHeight() - navBarHeight - dialog.layoutScrollView!!.top - tabLayoutHeight - tabLayoutBottom

        layoutParams.height = pagerHeight
        viewPager.layoutParams = layoutParams

        // Only when both tabs are present is index 1 the coverage fragment, which then receives
        // the sheet behaviour.
        when (dialog.tabFragments.size) {
            2 -> (dialog.tabFragments[1] as NetWorkFragment).setSheetBehavior(dialog.behavior)
        }
    }
}
