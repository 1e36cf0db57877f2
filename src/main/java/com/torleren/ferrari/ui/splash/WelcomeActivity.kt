/*
 * Shows a four-page guide pager on launch and hands off to MainActivity when the user taps enter
 * on the last page. onCreate first seeds AppCache from bundled JSON assets when the first-login
 * flag is set. It then inflates the guide pages and builds the pager. setupViewPager collects one
 * indicator ImageView per page from selectorLayout. Page selections flow through onPageSelected
 * into updateIndicator, which keeps exactly one indicator enabled. inflateGuideViews must run
 * before setupViewPager, because the page list sets both the adapter size and how many indicators
 * are taken.
 */
package com.torleren.ferrari.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.WelcomeGuideBinding
import com.torleren.ferrari.net.service.model.response.BannerResponse
import com.torleren.ferrari.net.service.model.response.LocalesResponse
import com.torleren.ferrari.net.service.model.response.RecommendAreasResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.redteago.R
import security.fromJson
import app.storage.AppCache
import app.esim.helper.AppPreferences
import app.esim.helper.CurrencyLoader
import app.esim.helper.UiUtil

class WelcomeActivity :
    BaseActivity<WelcomeGuideBinding>(WelcomeGuideBinding::inflate),
    ViewPager.OnPageChangeListener {

    /**
     * Filled once by inflateGuideViews; its size is the page count, and its last index marks the
     * page with the enter button and the hidden indicator row.
     */
    private var guideViews: MutableList<View> = ArrayList()
    /**
     * Index i is the indicator for page i, taken from the matching child of selectorLayout.
     */
    private var indicators: MutableList<ImageView> = ArrayList()
    /**
     * Page whose indicator is currently enabled; starts at 0, matching the pager's first page.
     */
    private var currentPosition: Int = 0

    /**
     * Serves the already-inflated views instead of creating pages, so each page object is the view
     * itself and isViewFromObject compares the two directly.
     */
    class PageAdapter(private val views: List<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View, any: Any): Boolean = view == any
        override fun getCount(): Int = views.size
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removing the view on destroy lets instantiateItem add the same view again later
            // without it still having a parent.
            container.removeView(views[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Forwards the launching intent's "uri_date" extra unchanged; the value is null when that
        // extra is absent.
        intent.putExtra("uri_date", this.intent.getStringExtra("uri_date"))
        startActivity(intent)
        AppPreferences.setFirstOpen(this)
        finish()
    }

    /** Seeds the cache from the bundled asset JSON files. */
    private fun loadLocalData() {
        // Each asset is parsed into its response type and stored in AppCache; only the recommend
        // result is null-checked before it is stored.
        val response = CurrencyLoader.readAsset(this, "banner.json").fromJson(
            BannerResponse::class.java,
        )
        AppCache.setBanner(this, response)

        val recommendResponse = CurrencyLoader.readAsset(this, "recommend.json").fromJson(
            RecommendAreasResponse::class.java,
        )
        if (null != recommendResponse) {
            AppCache.setRecommendAreas(this, recommendResponse)
        }

        val lResponse = CurrencyLoader.readAsset(this, "locals.json").fromJson(
            LocalesResponse::class.java,
        )
        AppCache.setLocales(this, lResponse)

        // onCreate seeds the cache only while getFirstLogin returns true, and this writes false.
        AppPreferences.setFirstLogin(this, false)
    }

    private fun inflateGuideViews() {
        // Page order follows the add order; each page is inflated without a parent so the pager
        // adapter can attach it.
        var v = LayoutInflater.from(this).inflate(R.layout.item_guide_first, null)
        guideViews.add(v)
        v = LayoutInflater.from(this).inflate(R.layout.item_guide_second, null)
        guideViews.add(v)
        v = LayoutInflater.from(this).inflate(R.layout.item_guide_third, null)
        guideViews.add(v)
        v = LayoutInflater.from(this).inflate(R.layout.item_guide_four, null)
        guideViews.add(v)
    }

    private fun initIndicators() {
        // Every indicator is disabled and tagged with its index, then only the first is enabled;
        // indicators must be non-empty or indicators[0] throws.
        for (i in indicators.indices) {
            indicators[i].isEnabled = false
            indicators[i].tag = i
        }
        currentPosition = 0
        indicators[0].isEnabled = true
    }

    private fun setupViewPager() {
        UiUtil.applyWindowInsets(binding.selectorLayout, 1)
        // For each page, the i-th child of selectorLayout becomes its indicator, so the layout
        // needs at least as many ImageView children as there are pages or the cast fails. Only the
        // last page's btEnter gets a click listener.
        for (i in 0 until guideViews.size) {
            if (i == guideViews.size - 1) {
                guideViews[i].findViewById<TextView>(R.id.btEnter).setOnClickListener { onEnterClicked(it) }
            }
            if (i < guideViews.size) {
                val child = binding.selectorLayout.getChildAt(i)
                indicators.add(child as ImageView)
            }
        }
        val adapter = PageAdapter(guideViews)
        binding.viewPager.adapter = adapter
        // The activity listens to its own pager, so every selection reaches updateIndicator.
        binding.viewPager.addOnPageChangeListener(this)
        initIndicators()
    }

    private fun onEnterClicked(view: View) {
        startMainActivity()
    }

    private fun updateIndicator(selectedPosition: Int) {
        // Out-of-range and repeated positions are ignored. Example with four pages: moving from 1
        // to 3 enables indicators[3], disables indicators[1] and hides the row, since 3 is the
        // last index.
        if (selectedPosition < 0 || selectedPosition > guideViews.size - 1) return
        if (currentPosition == selectedPosition) return
        indicators[selectedPosition].isEnabled = true
        indicators[currentPosition].isEnabled = false
        currentPosition = selectedPosition
        binding.selectorLayout.visibility =
            if (selectedPosition == guideViews.size - 1) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isFirst = AppPreferences.getFirstLogin(this)
        if (isFirst) {
            loadLocalData()
        }
        inflateGuideViews()
        setupViewPager()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        updateIndicator(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
