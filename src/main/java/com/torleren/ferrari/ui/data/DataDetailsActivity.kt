/*
 * Shows the plans on offer for one area: it reads the area id, name and number from the launching
 * intent, asks the network service for that area's plans, and keeps a loading image on screen
 * until the reply arrives. When the reply arrives, the current area's packages are sorted into
 * lists by network mode, package type and obtain method. Each non-empty list is bound to its own
 * RecyclerView through PlanPriceAdapter, and recommended areas go to AreaPlanAdapter. Backgrounds
 * are applied only after the loading image has faded out. The plans subscription lives from
 * onCreate until it is disposed in onDestroy.
 */
package com.torleren.ferrari.ui.data

import app.adapter.AreaPlanAdapter
import app.adapter.PlanPriceAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataDetailsBinding
import com.torleren.ferrari.net.service.model.data.AreaPlanModel
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.net.service.model.data.PlanVolumeModel
import com.torleren.ferrari.net.service.model.data.RcmdPlansObjModel
import com.torleren.ferrari.net.service.model.request.PlansRequest
import com.torleren.ferrari.net.service.model.response.RcmdPlansResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.view.SpacesItemDecoration
import com.torleren.redteago.R
import app.config.ServiceHolder
import app.error.ErrorConsumer
import io.reactivex.disposables.Disposable
import app.esim.helper.PlanPurchaser
import app.esim.helper.UiUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import app.storage.AppCache

class DataDetailsActivity : BaseActivity<DataDetailsBinding>(DataDetailsBinding::inflate) {

    /**
     * Holds the plans request subscription; onDestroy disposes it so that a late reply does not
     * bind views of a destroyed activity.
     */
    private var plansDisposable: Disposable? = null
    /**
     * The current area's type-1 packages whose obtainMethod is anything other than "RECEIVE",
     * shown in dataPackageList.
     */
    private val payPackages = ArrayList<PlanPriceModel>()
    /**
     * The current area's type-1 packages with obtainMethod "RECEIVE", shown in newUserList.
     */
    private val receivePackages = ArrayList<PlanPriceModel>()
    /**
     * Collects the type-1, network mode 1 or 2 packages of the recommended areas.
     */
    private val recommendedPackages = ArrayList<PlanPriceModel>()
    /**
     * The current area's type-2 packages with dayPassType 1 or 2, shown in dayPassList.
     */
    private val dayPassPackages = ArrayList<PlanPriceModel>()
    /**
     * Every current-area package with network mode 3, whatever its type, shown in smsPackageList.
     */
    private val networkMode3Packages = ArrayList<PlanPriceModel>()
    /**
     * Chooses the top layout drawable in applyBackgrounds; -1, like any value other than 0 to 4,
     * falls to the default drawable.
     */
    private var areaNum: Int = -1
    /**
     * Sent in the plans request and used to pick the background image; it becomes 1 when the
     * intent carries no "areaId".
     */
    private var areaId: Int = 0
    /**
     * Starts as the intent's name and is replaced by the server's area name once plans are bound.
     */
    private var areaName: String? = null

    override fun shouldPadTopInset() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(
            "",
            R.drawable.ic_arrow_back_white,
            android.R.color.white,
            android.R.color.transparent
        )
        areaId = intent.getIntExtra("areaId", 1)
        areaName = intent.getStringExtra("areaName")
        areaNum = intent.getIntExtra("areaNum", -1)
        // Shows the name passed in the intent while loading; bindPlans overwrites it with the name
        // from the reply.
        viewBind.areaNameText.text = areaName ?: ""
        viewBind.scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        // Runs last because the request reads areaId, which is set a few lines above.
        requestPlans()
    }

    override fun onDestroy() {
        super.onDestroy()
        plansDisposable?.dispose()
    }

    /**
     * Writes the volume and area details into the price model in place, so each adapter row
     * carries its volume, area id, logo and area name; the id!! throws if a volume arrives without
     * an id.
     */
    private fun fillPackageInfo(
        planPriceModel: PlanPriceModel,
        planVolumeModel: PlanVolumeModel,
        areaPlanModel: AreaPlanModel
    ) {
        planPriceModel.packageVolume = planVolumeModel.packageVolume
        // The price model's areaId is taken from the volume's id, not from the area model.
        planPriceModel.areaId = planVolumeModel.id!!
        planPriceModel.iphoneLogoUrl = areaPlanModel.areaLogos?.iphoneLogoUrl
        planPriceModel.areaName = areaPlanModel.name
    }

    private fun setLoadingVisible(visible: Boolean) {
        // Showing is immediate and resets alpha to 1, because an earlier hide leaves the image
        // faded to 0.
        if (visible) {
            viewBind.loadingImage.visibility = View.VISIBLE
            viewBind.loadingImage.alpha = 1f
            viewBind.dataLayout.visibility = View.GONE
        } else {
            // Hiding fades the image over 300 ms; the content layout appears and the backgrounds
            // are applied only in the end action, after the fade has finished.
            viewBind.loadingImage.animate()
                .alpha(0f)
                .setDuration(300L)
                .withEndAction {
                    viewBind.loadingImage.visibility = View.GONE
                    viewBind.dataLayout.visibility = View.VISIBLE
                    applyBackgrounds()
                }
        }
    }

    private fun bindPlans(rcmdPlansObjModel: RcmdPlansObjModel) {
        UiUtil.applyWindowInsets(viewBind.topLayout, 0)
        // Both the current package and the recommended list are dereferenced with !!, so a reply
        // missing either one throws here.
        val areaPlanModel = rcmdPlansObjModel.currentPackage!!
        val areaPlanModels = rcmdPlansObjModel.recommendedPackages!!
        viewBind.areaNameText.text = areaPlanModel.name
        // The unlimited label is the string resource followed by a single trailing space.
        viewBind.unlimitedText.text = "${getString(R.string.unlimited_data)} "
        areaName = areaPlanModel.name
        // These four lists are emptied before they are refilled, so binding a second time does not
        // duplicate their rows.
        payPackages.clear()
        receivePackages.clear()
        dayPassPackages.clear()
        networkMode3Packages.clear()
        val planVolumes = areaPlanModel.volumes
        // Sorting trace: mode 1 or 2 with type 1 goes to receive or pay by obtainMethod; mode 1 or
        // 2 with type 2 goes to day pass only if dayPassType is 1 or 2; mode 3 always goes to the
        // mode 3 list. For example, mode 2, type 2, dayPassType 3 is filled in but left out of
        // every list.
        planVolumes?.forEach { planVolume ->
            planVolume.packages?.forEach { planPrice ->
                if (planPrice.networkMode == 2 || planPrice.networkMode == 1) {
                    if (planPrice.packageType == 1) {
                        fillPackageInfo(planPrice, planVolume, areaPlanModel)
                        when (planPrice.obtainMethod == "RECEIVE") {
                            true -> receivePackages.add(planPrice)
                            else -> payPackages.add(planPrice)
                        }
                    } else if (planPrice.packageType == 2) {
                        fillPackageInfo(planPrice, planVolume, areaPlanModel)
                        if (planPrice.dayPassType == 1 || planPrice.dayPassType == 2) {
                            // Each kept day pass is tagged with spType 1 before it is added to the
                            // list.
                            planPrice.spType = 1
                            dayPassPackages.add(planPrice)
                        }
                    }
                } else if (planPrice.networkMode == 3) {
                    fillPackageInfo(planPrice, planVolume, areaPlanModel)
                    networkMode3Packages.add(planPrice)
                }
            }
        }
        // Keeps only recommended areas that have at least one volume; null volumes count as zero,
        // so those areas are dropped.
        val recommendedAreaList = ArrayList<AreaPlanModel>()
        areaPlanModels.forEach {
            val volumesSize = it.volumes?.size ?: 0
            if (volumesSize > 0) {
                recommendedAreaList.add(it)
            }
        }
        // Only mode 1 or 2, type 1 packages of the recommended areas are filled in and collected;
        // the other branches do nothing.
        recommendedAreaList.forEach { areaPlan ->
            areaPlan.volumes?.forEach { planVolume ->
                planVolume.packages?.forEach { planPrice ->
                    if (planPrice.networkMode == 2 || planPrice.networkMode == 1) {
                        if (planPrice.packageType == 1) {
                            fillPackageInfo(planPrice, planVolume, areaPlan)
                            recommendedPackages.add(planPrice)
                        } else if (planPrice.packageType == 2) {
                        }
                    } else if (planPrice.networkMode == 3) {
                    }
                }
            }
        }

        // received packages
        if (receivePackages.isNotEmpty()) {
            // The item count is passed to the spacing decoration as its last argument. When no
            // packages are received, newUserList keeps no adapter and no view is hidden.
            val countData = receivePackages.size
            val layoutManagerData = LinearLayoutManager(this.baseContext)
            layoutManagerData.stackFromEnd = false
            layoutManagerData.orientation = RecyclerView.VERTICAL
            layoutManagerData.reverseLayout = false
            viewBind.newUserList.layoutManager = layoutManagerData
            viewBind.newUserList.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    0,
                    countData
                )
            )
            viewBind.newUserList.adapter = PlanPriceAdapter(
                receivePackages,
                areaPlanModel.name,
                supportFragmentManager,
                this
            )
        }

        //data packages
        if (payPackages.isEmpty()) {
            // With no pay packages, only the header text is hidden; dataPackageList is left
            // without an adapter.
            viewBind.packageDataText.visibility = View.GONE
        } else {
            val countData = payPackages.size
            val layoutManagerData = LinearLayoutManager(this.baseContext)
            layoutManagerData.stackFromEnd = false
            layoutManagerData.orientation = RecyclerView.VERTICAL
            layoutManagerData.reverseLayout = false
            viewBind.dataPackageList.layoutManager = layoutManagerData
            viewBind.dataPackageList.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    0,
                    countData
                )
            )
            viewBind.dataPackageList.adapter = PlanPriceAdapter(payPackages, areaPlanModel.name, supportFragmentManager, this)
        }

        //pay by day packages
        if (dayPassPackages.isEmpty()) {
            // Unlike the pay section, the whole pay-by-day layout is hidden when there are no day
            // passes.
            viewBind.payByDayLayout.visibility = View.GONE
        } else {
            val countDayPass = dayPassPackages.size
            val layoutManagerDayPass = LinearLayoutManager(this.baseContext)
            layoutManagerDayPass.stackFromEnd = false
            layoutManagerDayPass.orientation = RecyclerView.VERTICAL
            layoutManagerDayPass.reverseLayout = false
            viewBind.dayPassList.layoutManager = layoutManagerDayPass
            viewBind.dayPassList.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    0,
                    countDayPass
                )
            )
            viewBind.dayPassList.adapter = PlanPriceAdapter(
                dayPassPackages,
                areaPlanModel.name,
                supportFragmentManager,
                this
            )
        }

        //network mode 3 packages
        if (networkMode3Packages.isEmpty()) {
            // Hides the header of the network mode 3 list when that list is empty.
            viewBind.packageSmsText.visibility = View.GONE
        } else {
            val countNetworkMode3 = networkMode3Packages.size
            val layoutManagerNetworkMode3 = LinearLayoutManager(this.baseContext)
            layoutManagerNetworkMode3.stackFromEnd = false
            layoutManagerNetworkMode3.orientation = RecyclerView.VERTICAL
            layoutManagerNetworkMode3.reverseLayout = false
            viewBind.smsPackageList.layoutManager = layoutManagerNetworkMode3
            viewBind.smsPackageList.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    0,
                    countNetworkMode3
                )
            )
            viewBind.smsPackageList.adapter = PlanPriceAdapter(
                networkMode3Packages,
                areaPlanModel.name,
                supportFragmentManager,
                this
            )
        }

        //more packages
        if (recommendedAreaList.isNotEmpty()) {
            // This section uses the count of recommended areas, not of packages, and the adapter
            // receives whole area models.
            val layoutManagerNetworkMode3 = LinearLayoutManager(this.baseContext)
            layoutManagerNetworkMode3.stackFromEnd = false
            layoutManagerNetworkMode3.orientation = RecyclerView.VERTICAL
            layoutManagerNetworkMode3.reverseLayout = false
            viewBind.moreInfoTitle.visibility = View.VISIBLE
            viewBind.moreInfoContent.visibility = View.VISIBLE
            // The title fills the format string with the current area's name, using the default
            // locale.
            viewBind.moreInfoTitle.text = String.format(
                getString(R.string.more_info_title),
                areaPlanModel.name
            )
            viewBind.morePackageList.layoutManager = layoutManagerNetworkMode3
            viewBind.morePackageList.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    resources.getDimensionPixelOffset(R.dimen.gap_20),
                    0,
                    recommendedAreaList.size
                )
            )
            viewBind.morePackageList.adapter = AreaPlanAdapter(
                recommendedAreaList,
                supportFragmentManager,
                this
            )
        } else {
            viewBind.moreInfoTitle.visibility = View.GONE
            viewBind.moreInfoContent.visibility = View.GONE
        }
    }

    /**
     * Each time the activity stops, both PlanPurchaser flags are reset to false.
     */
    override fun onStop() {
        super.onStop()
        PlanPurchaser.setPurchaseEnabled(false)
        PlanPurchaser.setDownloadFailAcknowledged(false)
    }

    private fun requestPlans() {
        // The loading image is shown before the request starts; setLoadingVisible(false) in
        // onPlansResponse is what hides it again.
        setLoadingVisible(true)
        // The request sends the area id and the cached account, or an empty string when no account
        // is cached; the reply is observed on the main thread because its handler updates views.
        plansDisposable = ServiceHolder.getInstance(this)
            .network
            .getPlans(PlansRequest(areaId, AppCache.getAccount(this) ?: ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onPlansResponse(it)
            }, object : ErrorConsumer(this) {
                // The base consumer handles the error first, then any loading dialog is dismissed
                // and the activity closes, so a failed load never shows an empty page.
                override fun accept(t: Throwable) {
                    super.accept(t)
                    dismissLoadingDialog()
                    finish()
                }
            })
    }

    private fun onPlansResponse(response: RcmdPlansResponse) {
        // The loading image is hidden even when the reply has no obj; in that case the content
        // layout still appears after the fade, but nothing is bound to it.
        setLoadingVisible(false)
        val body = response.obj ?: return
        bindPlans(body)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyBackgrounds() {
        // Two independent choices: areaNum picks the top layout drawable, and areaId picks the
        // background image. For example, areaNum -1 with areaId 14 gives the default top drawable
        // and the USA image.
        when (areaNum) {
            1 -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.detail_background_usa, null)
            }
            2 -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.detail_background_china, null)
            }
            3 -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.detail_background_hk, null)
            }
            4 -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.detail_background_asia, null)
            }
            // Case 0 loads the same drawable as the else branch.
            0 -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.background_datadetail, null)
            }
            else -> {
                viewBind.topLayout.background =
                    resources.getDrawable(R.drawable.background_datadetail, null)
            }
        }
        // Only ids 1, 14, 48, 57 and 65 have their own image; any other id, including one from a
        // missing extra other than the default 1, shows detail_background1.
        when (areaId) {
            1 -> {
                viewBind.backgroundImage.setImageResource(R.drawable.china_mainland_background)
            }
            14 -> {
                viewBind.backgroundImage.setImageResource(R.drawable.usa_background)
            }
            48 -> {
                viewBind.backgroundImage.setImageResource(R.drawable.uk_background)
            }
            57 -> {
                viewBind.backgroundImage.setImageResource(R.drawable.china_hongkong_background)
            }
            65 -> {
                viewBind.backgroundImage.setImageResource(R.drawable.asia_background)
            }
            else -> {
                viewBind.backgroundImage.setImageResource(R.drawable.detail_background1)
            }
        }
    }

    companion object
}
