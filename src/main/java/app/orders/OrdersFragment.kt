/*
 * Shows orders in two swipeable tabs, valid and invalid, each hosted by its own child fragment,
 * with a line-style tab indicator and a help button. When the view is created, it builds the pager
 * and tabs, posts LoginEvent and requests orders for the cached account. Later reloads come from
 * onResume, a visibility change, an OrderGetEvent or the public loadOrders, and all of them go
 * through one Disposable, so only the newest request delivers a result. The canRefresh flag is
 * shared between refreshData and the request callbacks: refreshData clears it before a request,
 * and a success, a failure or a missing account sets it again.
 */
package app.orders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.FragmentCardBinding
import app.error.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.config.ServiceHolder
import io.reactivex.disposables.Disposable
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.redteago.R
import app.storage.AppCache
import app.helper.ActivityUtils
import logging.Logger
import security.NetworkUtil
import app.orders.AccountChangedEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import app.adapter.FragmentListPagerAdapter
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper
import base.BaseBindingFragment
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.esim.helper.UiUtil

class OrdersFragment : BaseBindingFragment<FragmentCardBinding>(FragmentCardBinding::inflate) {
    companion object {
        private const val TAG = "OrdersFragment"
    }

    /**
     * Holds the pending orders request; loadOrders disposes it before replacing it, and
     * onDestroyView and the account-change event dispose it so its callbacks stop running.
     */
    private var subscription: Disposable? = null

    private var visibleToUser = false
    /**
     * Starts false, so refreshData does nothing until a loadOrders call sets it to true through a
     * missing account, a success or a failure.
     */
    private var canRefresh = false

    /**
     * Pager pages and their tab labels are kept in the same order so that titles[i] labels
     * fragments[i]; setupViewPager clears and refills both together.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()

    override fun isEventBusEnabled(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // After disposal, a pending request can no longer call handleOrders or set canRefresh once
        // the binding is gone.
        subscription?.dispose()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: AccountChangedEvent) {
        Logger.log(TAG, "onLogoutEvent")
        // Only the pending request is cancelled and canRefresh is left as it is, so if refreshData
        // had cleared it, refreshData stays blocked until loadOrders is called directly.
        subscription?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderGetEvent(event: OrderGetEvent) {
        Logger.log(TAG, "onOrderGetEvent")
        // This reload bypasses refreshData, so it runs even when the fragment is hidden or a
        // request is pending; loadOrders disposes the pending one first.
        loadOrders(false)
    }

    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "onResume")
        // Passing true makes loadOrders post LoginEvent before the request.
        refreshData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        // The first load skips the refreshData checks, so it runs whether or not the fragment is
        // visible.
        startLoadOrders()
    }

    fun selectTab(index: Int) {
        // Tab title clicks route here, and ViewPagerHelper then moves the indicator to follow the
        // pager.
        binding.pager.currentItem = index
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.log(TAG, "setUserVisibleHint: $isVisibleToUser")

        // refreshData reads this flag, so it must be stored before the call; while the fragment is
        // hidden, refreshData returns without loading.
        this.visibleToUser = isVisibleToUser
        // Passing false skips the LoginEvent that onResume posts.
        refreshData(false)
    }

    /** MainActivity's reload after a login or a payment; 0 fetches without the cached refresh first. */
    fun loadOrders(local: Int) = loadOrders(local != 0)

    /**
     * With no cached account it only sets canRefresh, so a later refresh may try again once an
     * account exists; the public Int overload maps any nonzero value to true here.
     */
    private fun loadOrders(local: Boolean) {
        val account = AppCache.getAccount(App.context)
        if(account.isNullOrEmpty()) {
            canRefresh = true
            return
        }
        if(local) {
            EventBus.getDefault().post(LoginEvent())
        }
        // If the fragment has no context, the method returns before sending and leaves canRefresh
        // unchanged.
        val netTask = ServiceHolder.getInstance(context ?: return).network.getOrders(OrdersRequest(account))
        subscription?.dispose()
        // subscribeOn moves the network call to the io scheduler wherever it sits in the chain,
        // and observeOn delivers both callbacks on the main thread, where canRefresh is written.
        subscription = netTask
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response: OrdersResponse ->
                    handleOrders(response)
                }, object : ErrorConsumer(activity as BaseActivity<*>) {
                    override fun accept(t: Throwable) {
                        Logger.log(TAG, "getOrders fail: $t")
                        // Setting canRefresh after a failure lets the next onResume or visibility
                        // change retry.
                        canRefresh = true
                    }
                })
    }

    private fun handleOrders(response: OrdersResponse) {
        Logger.log(TAG, "getOrders success")

        // Reopening canRefresh lets the next onResume or visibility change reload.
        canRefresh = true
    }

    private fun startLoadOrders() {
        Logger.log(TAG, "getOrders start")
        EventBus.getDefault().post(LoginEvent())
        loadOrders(false)
    }

    private fun setupIndicator() {
        val magicIndicator = view?.findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        // Adjust mode spreads the tab titles evenly across the navigator width instead of letting
        // them scroll.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val indicatorHeight = UiUtil.dpToPx(context, 30.0)
                val lineOffset = UiUtil.dpToPx(context, 1.0)
                // Example: if dpToPx returns 60 for 30 dp and 2 for 1 dp, the line is 60 - 2*2 =
                // 56 px tall, its corner radius is 56/3 ≈ 18.7 px, and it sits 2 px above the
                // bottom edge.
                val lineHeight = (indicatorHeight - lineOffset * 2).toFloat()
                indicator.lineHeight = lineHeight
                indicator.roundRadius = lineHeight / 3
                indicator.yOffset = lineOffset.toFloat()
                val hostActivity = activity
                if(hostActivity!=null) {
                    // The color is read through the host activity, so it is only set while the
                    // fragment is attached.
                    indicator.setColors(ContextCompat.getColor(hostActivity, R.color.colorPrimary))
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ClipPagerTitleView(context)
                titleView.setText(titles[index])
                if(activity!=null) {
                    titleView.textColor = context.getColor(R.color.colorTextPrimary)
                }
                // ClipPagerTitleView draws the title in textColor and repaints the part covered by
                // the indicator in clipColor, so the text turns white over the primary-colored
                // line.
                titleView.clipColor = Color.WHITE
                titleView.textSize = context.resources.getDimensionPixelSize(R.dimen.text_secondary).toFloat()
                titleView.setOnClickListener { selectTab(index) }
                return titleView
            }
        }
        magicIndicator?.navigator = commonNavigator
        // This binding keeps the highlighted tab in step with swipes and page changes on the
        // pager.
        ViewPagerHelper.bind(magicIndicator, binding.pager)
    }

    private fun setupViewPager() {
        val container = binding.container
        UiUtil.applyWindowInsets(container, 0)
        // Clearing first keeps the lists from growing when the view is created again on the same
        // fragment instance.
        fragments.clear()
        titles.clear()
        fragments.add(ValidOrdersFragment())
        fragments.add(InValidOrdersFragment())
        titles.add(getString(R.string.esim_segment_title_valid))
        titles.add(getString(R.string.esim_segment_title_invalid))
        setupIndicator()

        // childFragmentManager ties the tab fragments to this fragment's lifecycle rather than the
        // activity's.
        binding.pager.adapter = FragmentListPagerAdapter(childFragmentManager, fragments)

        val fab = binding.fab
        fab.setOnClickListener {
            onHelpClick(it)
        }
    }

    private fun onHelpClick(view: View) {
        // Without an active network the help page is not opened, and a toast is shown instead.
        if (!NetworkUtil.isActiveNetworkConnected(view.context)) {
            (activity as BaseActivity<*>).showToast(R.string.net_connect_exception)
            return
        }
        val intent = Intent(context, WebViewActivity::class.java)
        // The page address is handed to WebViewActivity under the "url" extra.
        intent.putExtra("url", "https://www.help-center.example/faq")
        startActivity(intent)
    }

    /**
     * This is the shared gate for onResume and setUserVisibleHint: it loads only if the context is
     * alive, the fragment is visible and the previous load has finished. For example, two onResume
     * calls in a row start one request; the second sees canRefresh false and logs a delay.
     */
    private fun refreshData(local: Boolean) {
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }

        if (!visibleToUser) {
            return
        }

        if (!canRefresh) {
            Logger.log(TAG, "onRefreshData delay")
            return
        }
        // It is cleared before the request so repeated calls cannot start parallel loads; the
        // request outcome or a missing account sets it back.
        canRefresh = false

        Logger.log(TAG, "onRefreshData start")

        loadOrders(local)
    }
}
