/*
 * Builds the home screen: a banner carousel, a horizontal row of recommended areas, and a row of
 * continent tabs kept in step with a vertical list of areas grouped by continent. onViewCreated
 * wires up the views, then loadData fills the shared lists from AppCache, then refreshFirstBanner
 * shows only the first banner. The lists are handed to the adapters once and are only ever cleared
 * and refilled, never reassigned, so the adapters always see the current contents. loadAreas
 * requests banners, locales and recommended areas together; when all three complete it rebuilds
 * the lists from AppCache, notifies the adapters and shows every banner.
 */
package com.torleren.ferrari.ui.main

import android.annotation.SuppressLint
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.adapter.AreaListAdapter
import app.adapter.BannerAdapter
import app.adapter.ContinentAdapter
import app.adapter.ContinentAdapter2
import base.BaseBindingFragment
import com.google.android.material.appbar.AppBarLayout
import com.torleren.ferrari.App
import app.binding.FragmentHomeBinding
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.data.BannerModel
import com.torleren.ferrari.net.service.model.data.ContinentAreaNameModel
import com.torleren.ferrari.net.service.model.data.LocaleModel
import com.torleren.ferrari.net.service.model.request.AreaRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.search.SearchActivity
import com.torleren.ferrari.ui.view.AppBarStateChangeListener
import com.torleren.ferrari.ui.view.SpacesItemDecoration
import com.torleren.ferrari.ui.viewholder.BannerViewHolder
import com.torleren.redteago.R
import com.zhpan.bannerview.BannerViewPager
import app.config.ServiceHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.helper.ForegroundState
import app.helper.SystemInfoUtil
import logging.Logger
import security.NetworkUtil
import app.error.ErrorConsumer
import app.storage.AppCache
import app.esim.helper.DeepLinkRouter
import app.esim.helper.UiUtil
import java.util.ArrayList
import java.util.Locale

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    private var localeLayoutManager: LinearLayoutManager? = null
    /**
     * Read by the area list's scroll listener to find the first visible row.
     */
    private var areaLayoutManager: LinearLayoutManager? = null

    /**
     * These lists are cleared and refilled in place by loadData and never replaced, because the
     * adapters and click handlers hold these same instances.
     */
    private var banners: MutableList<BannerModel> = ArrayList()
    private var locales: MutableList<LocaleModel> = ArrayList()
    private var areas: MutableList<AreaModel> = ArrayList()
    private var recommendedAreas: MutableList<AreaModel> = ArrayList()
    /**
     * Rows alternate: each even index is a header carrying only continentName, and the odd index
     * after it carries only that continent's areaModels.
     */
    private val continentAreaNames = ArrayList<ContinentAreaNameModel>()
    /**
     * Holds only the header names, so entry i belongs to row 2 * i of continentAreaNames.
     */
    private var continentNames = ArrayList<String>()

    /**
     * Clears everything first, so a repeated call does not duplicate entries. If the fragment is
     * detached it returns with the lists left empty. If no locales are cached it returns after the
     * banners are filled, so no continent or "Multi-region" entry is added.
     */
    private fun loadData() {
        banners.clear()
        recommendedAreas.clear()
        areas.clear()
        locales.clear()
        continentAreaNames.clear()
        continentNames.clear()

        context ?: return
        val bannerResponse = AppCache.getBanner(context ?: return)
        bannerResponse?.obj?.let { banners.addAll(it) }
        var crossRegionName: String? = null

        val context1 = context ?: return
        val localeResponse = AppCache.getLocales(context1) ?: return
        // Locales whose areas are null are skipped. A cross-regional locale does not become a tab;
        // its areas are pooled into areas, and the first such locale's name becomes the pooled
        // group's name.
        localeResponse.obj?.takeIf { it.isNotEmpty() }?.forEach { localeModel ->
            localeModel.areas?.let { areaModels ->
                if (localeModel.crossRegional == true && crossRegionName == null) {
                    crossRegionName = localeModel.name
                }
                // A locale that has areas but a null crossRegional is listed as a regular
                // locale.
                localeModel.crossRegional?.let {
                    if (it) {
                        // Stamps each area with its locale's flag, which is true on this branch.
                        areaModels.forEach { it.crossRegional = localeModel.crossRegional }
                        areas.addAll(areaModels)
                    } else locales.add(localeModel)
                } ?: locales.add(localeModel)
            }
        }
        val context2 = context ?: return
        AppCache.getRecommendAreas(context2)?.obj?.takeIf { it.isNotEmpty() }?.also {
            recommendedAreas.addAll(it)
        }

        // Cross-regional areas are grouped under one leading entry
        locales.add(
            0, LocaleModel().apply {
                name = crossRegionName ?: "Multi-region"
                areas = this@HomeFragment.areas
            })
        // Each continent contributes a header row followed by a row with its areas
        locales.forEach { locale ->
            continentAreaNames.add(ContinentAreaNameModel().apply {
                continentName = locale.name
            })
            continentAreaNames.add(ContinentAreaNameModel().apply {
                areaModels = locale.areas
            })
        }

        // Keeps the header names in the same order as locales.
        continentAreaNames.forEach { model ->
            model.continentName?.let { continentNames.add(it) }
        }
    }

    /**
     * Shows at most the first banner while the page indicator still reflects the full count. With
     * no banners the carousel is refreshed with an empty list but still made visible.
     */
    private fun refreshFirstBanner() {
        val tmp = ArrayList<BannerModel>().apply {
            if (banners.size > 0) {
                add(banners[0])
            }
        }
        val resList = tmp.map { it.narrowImageUrl }
        (binding.bannerView as BannerViewPager<String, BannerViewHolder>).refreshData(resList)
        binding.bannerView.setCurrentItem(0, false)
        binding.bannerView.isVisible = true
        binding.pageIndicator?.isVisible = banners.size > 1
        // The "popular destinations" title and its list are shown or hidden together.
        if (recommendedAreas.isEmpty()) {
            binding.popularDestinationsText.isVisible = false
            binding.popularRecyclerView.isVisible = false
        } else {
            binding.popularDestinationsText.isVisible = true
            binding.popularRecyclerView.isVisible = true
        }
        // The adapter holds recommendedAreas itself, so it only needs to be told that the contents
        // changed.
        binding.popularRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Same as refreshFirstBanner, but shows every banner; called after a network load completes.
     */
    private fun refreshBanners() {
        val resList = banners.map { it.narrowImageUrl }
        (binding.bannerView as BannerViewPager<String, BannerViewHolder>).refreshData(resList)
        binding.bannerView.setCurrentItem(0, false)
        binding.bannerView.isVisible = true
        binding.pageIndicator?.isVisible = banners.size > 1
        if (recommendedAreas.isEmpty()) {
            binding.popularDestinationsText.isVisible = false
            binding.popularRecyclerView.isVisible = false
        } else {
            binding.popularDestinationsText.isVisible = true
            binding.popularRecyclerView.isVisible = true
        }
        binding.popularRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Configures the carousel before create(), which builds it from these settings. A page click
     * passes the page position to onBannerClicked.
     */
    private fun setupBanner() {
        (binding.bannerView as BannerViewPager<String, BannerViewHolder>).apply {
            setAdapter(BannerAdapter(16f))
            setAutoPlay(true)
            setPageStyle(0)
            setRevealWidth(resources.getDimensionPixelOffset(R.dimen.gap_10))
            setPageMargin(resources.getDimensionPixelOffset(R.dimen.gap_10))
            setRoundCorner(8)
            setOnPageClickListener { position: Int -> onBannerClicked(position) }
            setIndicatorSliderGap(8)
            setIndicatorView(binding.pageIndicator)
            setIndicatorSlideMode(2)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
            create()
        }
        // Inactive and active indicator colours.
        binding.pageIndicator.setSliderColor(
            getResources().getColor(R.color.transparentwhite, null),
            getResources().getColor(R.color.white, null)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerViews() {
        // On API 33 and above this is a display name built from the app's locale tags; below that
        // it is the default locale's language code.
        val currentDefaultLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = context?.getSystemService(LocaleManager::class.java)
            val appLocales = localeManager!!.applicationLocales
            SystemInfoUtil.getLanguageDisplayName(requireContext(), appLocales.toLanguageTags())
        } else {
            java.util.Locale.getDefault().language
        }
        val popularRecyclerLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.popularRecyclerView.layoutManager = popularRecyclerLayoutManager
        // Used as the padding before the first and after the last item; space is the gap between
        // items.
        val dividerPadding = context?.resources?.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)!!
        val space = UiUtil.dpToPxFloat(context!!, 12f)
        binding.popularRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                dividerPadding,
                0,
                0,
                space,
                0,
                dividerPadding,
                recommendedAreas.size
            )
        )

        binding.popularRecyclerView.adapter = AreaListAdapter(recommendedAreas, currentDefaultLocale!!)
        localeLayoutManager = LinearLayoutManager(context)
        localeLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        binding.continentRecyclerView.layoutManager = localeLayoutManager

        // If the fragment is detached here, the method returns before the area list gets its
        // adapter or listeners.
        val continentAdapter = ContinentAdapter2(locales, activity ?: return, binding.areaRecyclerView, continentAreaNames)
        val space2 = UiUtil.dpToPxFloat(context!!, 24f)
        binding.continentRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                dividerPadding,
                0,
                0,
                space2,
                0,
                dividerPadding,
                locales.size
            )
        )
        binding.continentRecyclerView.adapter = continentAdapter

        areaLayoutManager = LinearLayoutManager(context)
        binding.areaRecyclerView.layoutManager = areaLayoutManager

        activity?.let {
            binding.areaRecyclerView.adapter = ContinentAdapter(
                it,
                continentAreaNames
            )
        } ?: return
        // Touching the list sets the flag, and returning false leaves the touch unconsumed so
        // scrolling proceeds. The scroll listener syncs tabs only while the flag is set, and
        // onDestroyView clears it.
        binding.areaRecyclerView.setOnTouchListener { _, _ ->
            ForegroundState.isForeground = true
            false
        }
        // Selects the continent tab matching the first visible row of the area list
        binding.areaRecyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            val position1 = areaLayoutManager?.findFirstVisibleItemPosition()
            position1?.let {
                // Two rows per continent, so row / 2 is the header index: row 5 gives index 2, the
                // third continent.
                val continentName = continentNames[it / 2]
                if (ForegroundState.isForeground) {
                    // Scans every locale, so if names repeat, the last match ends up selected; the
                    // adapter is redrawn only when the selection actually changes.
                    for (e in locales.withIndex()) {
                        val currentIndex = e.index
                        if (e.value.name == continentName) {
                            if (continentAdapter.selectedPosition != e.index) {
                                continentAdapter.selectedPosition = currentIndex
                                continentAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both the search text and the collapsed toolbar open SearchActivity.
     */
    private fun setupViews() {
        UiUtil.applyWindowInsets(binding.root, 0)

        binding.searchText.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        binding.headerLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appbarLayout: AppBarLayout?, state: State) {
                // On collapse the toolbar is shown and fades in; in any other state it fades out
                // and is hidden once the fade ends.
                if (state == State.COLLAPSED) {
                    binding.toolbar.isVisible = true
                    binding.toolbar.animate().alpha(1f).setDuration(200)
                        .withEndAction(Runnable {  })
                } else {
                    binding.toolbar.animate().alpha(0f).setDuration(300)
                        .withEndAction(Runnable {
                            binding.toolbar.isVisible = false
                        })
                }
            }
        })
        binding.toolbar.setOnClickListener {
            // Ignores clicks while the toolbar is fully transparent.
            if (binding.toolbar.alpha == 0f) return@setOnClickListener
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        setupBanner()
        setupRecyclerViews()
    }

    /**
     * Checks connectivity first and shows a toast when offline. jumpType 0 opens clickUrl with
     * ACTION_VIEW, and 1 hands it to DeepLinkRouter; an empty clickUrl or any other jumpType does
     * nothing.
     */
    private fun onBannerClicked(position: Int) {
        if (NetworkUtil.isActiveNetworkConnected(requireContext())) {
            val banner = banners[position]
            if (TextUtils.isEmpty(banner.clickUrl)) {
                return
            }
            if (banner.jumpType == 0) {
                val uri = Uri.parse(banner.clickUrl)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else if (banner.jumpType == 1) {
                DeepLinkRouter.handleUri(context, banner.clickUrl)
            }
        } else {
            Toast.makeText(
                requireContext(),
                R.string.net_connect_exception,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ForegroundState.isForeground = false
    }

    /**
     * Order matters: setupViews attaches adapters to the still-empty lists, loadData fills them,
     * and refreshFirstBanner notifies the popular list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("AreasFragment", "--onViewCreated--" + activity)
        setupViews()
        loadData()
        refreshFirstBanner()
    }

    /**
     * With a stored token the locale and recommendation requests carry the account; otherwise
     * defaults are requested. Returns without requesting anything if the fragment is detached.
     */
    fun loadAreas(callback: Callback) {
        activity ?: return
        val bannerObservable = ServiceHolder.getInstance(App.context).network.getBanners()
        val localeObservable =
            if (AppCache.hasToken(activity ?: return)) ServiceHolder.getInstance(App.context).network.getLocales(
                AreaRequest(
                    AppCache.getAccount(
                        activity ?: return
                    )
                )
            )
            else ServiceHolder.getInstance(App.context).network.getDefaultLocales()

        val recommendObservable = if (AppCache.hasToken(activity ?: return))
            ServiceHolder.getInstance(App.context).network.getRecommendAreas(
                AreaRequest(
                    AppCache.getAccount(
                        activity ?: return
                    )
                )
            ) else ServiceHolder.getInstance(
                App.context
            ).network.getRecommendAreas(AreaRequest())

        // The carousel stays stopped while loading; startLoop is called again only when offline or
        // on error.
        binding.bannerView.stopLoop()
        // merge completes only after all three sources complete, and an error from any one ends
        // the whole load. Work runs on the IO scheduler, and results are delivered on the main
        // thread because the completion block touches views.
        Observable.merge(bannerObservable, localeObservable, recommendObservable)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // When offline, the subscription is disposed at once, so neither the completion
                // block nor callback runs.
                if (!NetworkUtil.isActiveNetworkConnected(activity as Context)) {
                    binding.bannerView.startLoop()
                    it.dispose()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { _: BasicResponse ->
            }, ErrorObserver(activity)) {
                loadData()
                // The lists were refilled in place: the continent tabs and area rows show them too.
                binding.continentRecyclerView.adapter?.notifyDataSetChanged()
                binding.areaRecyclerView.adapter?.notifyDataSetChanged()
                refreshBanners()
                callback.onFinished()
            }
    }

    /**
     * Casts the activity to BaseActivity for ErrorConsumer, then restarts the carousel that
     * loadAreas stopped.
     */
    inner class ErrorObserver(activity: FragmentActivity?) :
        ErrorConsumer(activity as BaseActivity<*>) {
        override fun accept(e: Throwable) {
            super.accept(e)
            binding.bannerView.startLoop()
        }
    }

    /**
     * onFinished is called only after a load completes successfully, never on error or when
     * offline.
     */
    interface Callback {
        fun onFinished()
    }
}
