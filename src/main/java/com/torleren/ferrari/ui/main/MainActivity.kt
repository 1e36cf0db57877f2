/*
 * Hosts the main screen: a three-page pager for home, orders and profile, driven by a bottom
 * navigation bar. The orders and profile tabs open the login screen instead when no account is
 * stored. onCreate runs checkRegion, initView and initialize in that order, so the adapter exists
 * before the launch intent's deep link is routed and before the home setup that runs a second
 * later. Remote config, FCM token registration and the device-info upload finish asynchronously. A
 * local broadcast receiver, registered in onCreate and removed in onDestroy, reloads home areas or
 * orders after login, logout or payment.
 */
package com.torleren.ferrari.ui.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.storage.AppCache
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.binding.ActivityMainBinding
import com.torleren.ferrari.net.service.model.request.DeviceTokenRequest
import com.torleren.ferrari.net.service.model.request.PushDeviceInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import app.orders.OrdersFragment
import com.torleren.ferrari.ui.profile.ProfileFragment
import com.torleren.redteago.R
import io.reactivex.disposables.Disposable
import euicc.AccountManager
import callback.EidCallback
import app.helper.AppInfo
import app.helper.SystemInfoUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger
import app.config.ServiceHolder
import com.google.firebase.perf.FirebasePerformance
import push.PushNotificationHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.esim.helper.AppPreferences
import app.esim.helper.CurrencyLoader
import app.esim.helper.DeepLinkRouter
import app.esim.helper.LoginUtil
import app.esim.helper.UiUtil
import java.util.Locale

/**
 * Covers the subscribe calls whose returned Disposable is not kept, such as the one in
 * registerFcmToken.
 */
@SuppressLint("CheckResult")
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Holds the subscription set in uploadDeviceInfo; it is disposed in onDestroy.
     */
    private var infoUploadDisposable: Disposable? = null
    private var pushDisposable: Disposable? = null

    /**
     * Assigned in initView and null until then, which is why every use goes through a safe call.
     */
    private var pagerAdapter: MainPagerAdapter? = null

    /**
     * The three action strings must match what other screens broadcast through
     * LocalBroadcastManager. The KEY_ strings are remote config parameter names read in
     * applyRemoteConfig. LOGIN_TO_PACKAGE and LOGIN_TO_PROFILE are passed to
     * SelectLoginMethodActivity.start.
     */
    companion object {
        private const val TAG = "MainActivity"
        private const val LOGIN = "LOGIN"
        private const val LOGOUT = "LOGOUT"
        private const val PLAN_PAYMENT_SUCCESS = "PLAN_PAYMENT_SUCCESS"
        private const val REDTEAGO = "redteago"
        private const val LOGIN_TO_PACKAGE = 1
        private const val LOGIN_TO_PROFILE = 2
        private const val KEY_FACEBOOK_NOT_SHOW_REMOTE = "FaceBookNotShow_Remote"
        private const val KEY_NUMBER_NOT_SHOW_REMOTE = "eSIM_NumberNotShow_Remote"
        private const val KEY_AI_SERVICE_SHOW = "ai_service_show"
        private const val KEY_CRYPTO_PAY_WALLET_SCHEME_HOST = "crypto_pay_wallet_scheme_host"
        private const val KEY_OTHER_CLIENT_CA_ACTIVATE = "other_client_can_activate"
    }

    /**
     * Handles local broadcasts from other screens. getItem returns the adapter's single stored
     * instance, so these casts reach the live page fragments: index 0 is HomeFragment and index 1
     * is OrdersFragment.
     */
    private val bcReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(TAG, intent?.action.toString())
            var fragment: Fragment? = null
            when (intent?.action) {
                LOGOUT -> {
                    // LOGOUT and LOGIN both reload home areas with the shared fragmentListener.
                    fragment = pagerAdapter?.getItem(MainPagerAdapter.PAGER_HOME)
                    (fragment as HomeFragment).loadAreas(fragmentListener)
                }
                LOGIN -> {
                    refreshFcmToken()
                    // A "page" extra of -1, also the default when the extra is absent, keeps the
                    // current page. Any value of 0 or more reloads orders and then switches to
                    // that page.
                    val pageIndex = intent!!.getIntExtra("page", -1)
                    fragment = pagerAdapter?.getItem(MainPagerAdapter.PAGER_HOME)
                    (fragment as HomeFragment).loadAreas(fragmentListener)
                    if (pageIndex >= 0) {
                        fragment = pagerAdapter?.getItem(MainPagerAdapter.PAGER_CARD)
                        (fragment as OrdersFragment).loadOrders(0)
                        selectPage(pageIndex)
                    }
                }
                PLAN_PAYMENT_SUCCESS -> {
                    fragment = pagerAdapter?.getItem(MainPagerAdapter.PAGER_CARD)
                    (fragment as OrdersFragment).loadOrders(0)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "savedInstanceState is null? " + savedInstanceState)
        // After a restore, the fragment manager recreates the old pages, while the new adapter
        // builds fresh instances. Clearing the back stack and removing the restored fragments
        // makes the pager ask getItem for pages rather than reattach the old ones, so the
        // adapter's list stays the fragments on screen.
        if (savedInstanceState != null) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            for (fragment in supportFragmentManager.fragments) {
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }

        // initView must come before initialize, because the delayed setup and later broadcasts
        // reach pages through pagerAdapter.
        checkRegion()
        initView()
        initialize()
        val intentFilter = IntentFilter()
        intentFilter.addAction(LOGIN)
        intentFilter.addAction(LOGOUT)
        intentFilter.addAction(PLAN_PAYMENT_SUCCESS)
        // The receiver is registered only after the adapter exists, so the receiver's getItem
        // calls have pages to return.
        LocalBroadcastManager.getInstance(this).registerReceiver(bcReceiver, intentFilter)

    }

    override fun onDestroy() {
        super.onDestroy()
        infoUploadDisposable?.dispose()
        pushDisposable?.dispose()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bcReceiver)
    }

    /**
     * With no "page" extra, the "uri_date" string is routed as a deep link on the home page.
     * Otherwise the requested page is shown, with a login check first. The push bundle is handled
     * in both cases.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val pageIndex = it.getIntExtra("page", -1)
            var uri: String? = null
            if (pageIndex == -1) {
                uri = it.getStringExtra("uri_date")
                initData(MainPagerAdapter.PAGER_HOME, uri)
            } else {
                val account = AppCache.getAccount(this)
                // Only pages other than home need a login
                if (account.isNullOrEmpty() && pageIndex != MainPagerAdapter.PAGER_HOME) {
                    SelectLoginMethodActivity.start(this, LOGIN_TO_PACKAGE)
                } else {
                    showPage(pageIndex)
                }
            }
            PushNotificationHandler.handle(
                    this,
                    it.getBundleExtra("push_extra")
            )
        }
    }

    override fun showImei(): Boolean {
        return false
    }

    override fun showIccid(): Boolean {
        return false
    }

    /**
     * Exposes the same no-op callback that this activity passes to HomeFragment.loadAreas.
     */
    fun getFragmentListener(): HomeFragment.Callback {
        return fragmentListener
    }

    /**
     * The remote config fetch and the device-info upload run in the background. The home setup
     * runs one second later.
     */
    fun initialize() {
        initRemoteConfig()
        setupBackButton()
        checkAndUploadDeviceInfo()
        scheduleDelayedSetup()
    }

    fun scheduleDelayedSetup() {
        // The Handler is created in onCreate, so it posts to the main looper; the callback runs
        // 1000 ms later.
        val handler = Handler()
        handler.postDelayed({ postFragmentListenerSetup(this@MainActivity) }, 1000)
    }

    /**
     * Compares the stored record of the last successful upload with the current account, app
     * version and OS version, and uploads when any of them differ. For example, a stored app
     * version "1.0" against a current "1.1" triggers an upload. When no record is stored it
     * uploads at once, and with no account it does nothing.
     */
    private fun checkAndUploadDeviceInfo() {
        Logger.debug(TAG, "--checkAndUploadDeviceInfo--")
        val account = AppCache.getAccount(this)
        if (!account.isNullOrEmpty()) {
            val savedDeviceInfo = AppPreferences.getDeviceInfo(this)
            if (!savedDeviceInfo.isNullOrEmpty()) {
                // Indices 0, 4 and 5 line up with the account, app version and Android version
                // arguments in the setDeviceInfo call below, so at least seven fields are
                // expected.
                val deviceInfoFields = savedDeviceInfo.split(",")
                val lastAccount = deviceInfoFields[0]
                val appVersion = AppInfo.getVersionName(this)
                val androidVersion = AppInfo.getOsVersion()
                val lastAppVersion = deviceInfoFields[4]
                val lastAndroidVersion = deviceInfoFields[5]

                if (account != lastAccount || lastAppVersion != appVersion || lastAndroidVersion != androidVersion) {
                    Logger.debug(TAG, "info change,upload: $account $appVersion $androidVersion")
                    uploadDeviceInfo(account)
                } else {
                    Logger.debug(TAG, "info not change")
                }
            } else {
                uploadDeviceInfo(account)
            }
        } else {
            Logger.debug(TAG, "has not login")
        }
    }

    private fun initRemoteConfig() {
        // A minimum fetch interval of 0 makes every fetchAndActivate go to the server instead of
        // serving throttled cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val perf_disable_unrelease = "perf_disable_unrelease"
        // This flag is read before the fetch below completes, so it reflects defaults or values
        // activated on an earlier launch.
        Logger.info(TAG, perf_disable_unrelease + ": " + firebaseRemoteConfig.getBoolean(perf_disable_unrelease))
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(!firebaseRemoteConfig.getBoolean(perf_disable_unrelease))

        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val updated = task.result
                        Logger.info(TAG, "Config params updated: $updated")
                        Logger.info(TAG, "Fetch and activate succeeded")

                    } else {
                        Logger.info(TAG, "Fetch failed")
                    }
                    // Runs on failure too, so preferences still receive default or previously
                    // activated values.
                    applyRemoteConfig(firebaseRemoteConfig)
                }


    }

    /**
     * On success, sends the Android ID and the FCM token to the server; the response is ignored. A
     * failed token task is logged and nothing is sent.
     */
    private fun registerFcmToken() {
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Logger.info(TAG, "getInstanceId failed: " + task.exception)
                        return@addOnCompleteListener
                    }
                    val token = task.result
                    if (token != null) {
                        ServiceHolder.getInstance(this).network.
                            getDeviceToken(DeviceTokenRequest(SystemInfoUtil.getAndroidId(),
                                token, "FCM", ""))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response ->

                                })
                    }
                }
    }

    /**
     * Only runs when no login token is stored. It matches the locale's country against the bundled
     * currency list and stores the matching entry's id. When an entry does not match and the
     * country is in the euro list, it stores id 12. The inner break leaves only the euro-list
     * scan, so the outer loop continues and a later exact match still overwrites the id.
     */
    private fun checkRegion() {
        val isLoggedIn = AppCache.hasToken(this)
        if (isLoggedIn) {
            return
        }
        val currencyModel = CurrencyLoader.loadCurrency(this)
        val country = Locale.getDefault().country
        for (model in currencyModel.countryInfo!!) {
            if (model.country!! == country) {
                AppPreferences.setCurrencyId(this, model.id!!)
                break
            } else {
                for (eu in currencyModel.eurCountry!!) {
                    if (country == eu) {
                        AppPreferences.setCurrencyId(this, 12)
                        break
                    }
                }
            }
        }
    }

    private fun initView() {
        // A null tint list shows menu icons in their own colors.
        binding.navigation.itemIconTintList = null
        // Returning true selects the tapped item. Returning false after opening the login screen
        // keeps the previous tab highlighted.
        binding.navigation.setOnNavigationItemSelectedListener {
            val account: String?
            when (it.itemId) {
                R.id.navigation_store -> {
                    showPage(MainPagerAdapter.PAGER_HOME)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.navigation_card -> {
                    account = AppCache.getAccount(this)
                    if (!account.isNullOrEmpty()) {
                        showPage(MainPagerAdapter.PAGER_CARD)
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        SelectLoginMethodActivity.start(this, LOGIN_TO_PACKAGE, 1)
                    }
                    return@setOnNavigationItemSelectedListener false
                }
                R.id.navigation_profile -> {
                    account = AppCache.getAccount(this)
                    if (!account.isNullOrEmpty()) {
                        showPage(MainPagerAdapter.PAGER_PROFILE)
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        SelectLoginMethodActivity.start(this, LOGIN_TO_PROFILE, 1)
                    }
                    return@setOnNavigationItemSelectedListener false
                }
            }
            false
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Relies on the menu item order matching the pager indices 0 to 2.
                binding.navigation.menu.getItem(position)
                        .setChecked(true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        pagerAdapter = MainPagerAdapter(
                supportFragmentManager
        )
        Logger.debug(TAG, "initView adapter: " + pagerAdapter)
        binding.viewPager.adapter = pagerAdapter
        // Swiping is disabled, so pages change only through showPage.
        binding.viewPager.setScroll(false)
        // Three is at least the page count, so no page is destroyed when off screen and the
        // receiver's calls always reach live fragments.
        binding.viewPager.offscreenPageLimit = 3
        val uri = intent.getStringExtra("uri_date")
        initData(MainPagerAdapter.PAGER_HOME, uri)
        PushNotificationHandler.handle(
                this,
                intent.getBundleExtra("push_extra")
        )
    }

    /**
     * Returns true only when the parsed scheme equals "redteago". A uri with any other scheme, or
     * none, gives false.
     */
    private fun isRedteagoScheme(uri: String): Boolean {
        val parsedUri = Uri.parse(uri)
        return REDTEAGO == parsedUri.scheme
    }

    /**
     * Passed to HomeFragment.loadAreas; its onFinished does nothing.
     */
    private var fragmentListener: HomeFragment.Callback = object : HomeFragment.Callback {
        override fun onFinished() {
        }
    }

    /**
     * The Handler already runs this on the main thread, so runOnUiThread executes the block
     * immediately.
     */
    private fun postFragmentListenerSetup(thisActivity: MainActivity) {
        run {
            thisActivity.runOnUiThread {
                setFragmentListener(thisActivity)
            }
        }
    }

    private fun setFragmentListener(thisActivity: MainActivity) {
        var fragment: Fragment? = thisActivity.pagerAdapter?.getItem(MainPagerAdapter.PAGER_HOME)
        if (fragment != null) {
            (fragment as HomeFragment).loadAreas(thisActivity.fragmentListener)
        }
    }

    /**
     * The page is shown whether or not a uri is present. Only redteago-scheme uris reach
     * DeepLinkRouter; others are logged and ignored.
     */
    private fun initData(pageIndex: Int, uri: String?) {
        if (uri != null) {
            Logger.debug(TAG, "initData uri: $uri")
            showPage(pageIndex)
            if (isRedteagoScheme(uri)) {
                DeepLinkRouter.handleUri(this, uri)
            }
        } else {
            showPage(pageIndex)
        }
    }

    /**
     * Home and orders use a light status bar with their own titles. Any other index, not just
     * PAGER_PROFILE, gets the dark bar and the profile title. The page changes without animation.
     */
    private fun showPage(pageIndex: Int) {
        when (pageIndex) {
            MainPagerAdapter.PAGER_HOME -> {
                UiUtil.setLightStatusBar(
                        this,
                        true
                )
                title = getString(R.string.app_name)
            }
            MainPagerAdapter.PAGER_CARD -> {
                UiUtil.setLightStatusBar(
                        this,
                        true
                )
                title = getString(R.string.title_card)
            }
            else -> {
                UiUtil.setLightStatusBar(
                        this,
                        false
                )
                title = getString(R.string.title_profile)
            }
        }
        binding.viewPager.setCurrentItem(pageIndex, false)
    }

    /**
     * Copies five remote values into preferences, where other screens read them.
     */
    private fun applyRemoteConfig(firebaseRemoteConfig: FirebaseRemoteConfig) {
        AppPreferences.setFacebookButton(this,
                firebaseRemoteConfig.getBoolean(KEY_FACEBOOK_NOT_SHOW_REMOTE))
        AppPreferences.setKeyRemoteDataDetailTip(this,
                firebaseRemoteConfig.getBoolean(KEY_NUMBER_NOT_SHOW_REMOTE))
        AppPreferences.setKeyRemoteAiServiceShow(this,
                firebaseRemoteConfig.getBoolean(KEY_AI_SERVICE_SHOW))
        AppPreferences.setCryptoPayWalletScheme(this,
                firebaseRemoteConfig.getString(KEY_CRYPTO_PAY_WALLET_SCHEME_HOST))
        AppPreferences.setOtherClientCanActivate(this,
                firebaseRemoteConfig.getBoolean(KEY_OTHER_CLIENT_CA_ACTIVATE))
    }

    /**
     * The EID is requested first, and the upload runs inside its callback. The result code is not
     * checked, and a null EID is sent as an empty string. The request runs on the io scheduler and
     * delivers its result on the main thread.
     */
    private fun uploadDeviceInfo(account: String) {
        val eidCallback = object : EidCallback {
            @SuppressLint("CheckResult")
            override fun onResult(code: Int,
                                                     eid: String?) {
                val model = AppInfo.getDeviceModel()
                val androidVersion = AppInfo.getOsVersion()
                val appVersion = AppInfo.getVersionName(this@MainActivity)
                val pushDeviceRequest = PushDeviceInfoRequest(
                        account,
                        SystemInfoUtil.getAndroidId(),
                        model,
                        androidVersion,
                        appVersion,
                        eid ?: "",
                        SystemInfoUtil.getAndroidId(),
                        LoginUtil.getSupportStatus(this@MainActivity))

                val observable =
                    ServiceHolder.getInstance(this@MainActivity).
                        network.pushDeviceInfo(pushDeviceRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                setInfoUploadDisposable(this@MainActivity, observable.subscribe(
                        { onDeviceInfoUploaded(this@MainActivity, account, model,
                        appVersion, androidVersion, eid, it) }
                ))
            }

            fun onDeviceInfoUploaded(
                thisActivity: MainActivity,
                account: String,
                model: String,
                appVersion: String,
                androidVersion: String,
                eid: String?,
                response: BasicResponse
            ) {
                if (response.success) {
                    // Saved only when the server reports success. After a failed upload the old
                    // record stays, so the next launch's comparison uploads again.
                    AppPreferences.setDeviceInfo(
                            thisActivity,
                            account,
                            SystemInfoUtil.getAndroidId(),
                            model,
                            "ANDROID",
                            appVersion,
                            androidVersion,
                            eid ?: ""
                    )
                }
            }
        }
        AccountManager.getInstance(this).requestEid(eidCallback)
    }

    private fun setInfoUploadDisposable(activity: MainActivity, disposable: Disposable) {
        activity.infoUploadDisposable = disposable
    }

    private fun refreshFcmToken() {
        registerFcmToken()
    }

    private fun selectPage(page: Int) {
        showPage(page)
    }

    /**
     * Builds the three pages once, and getItem returns those same instances. This lets the
     * activity cast them and call into the live fragments. The PAGER_ constants are positions in
     * this list.
     */
    private class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private var fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(HomeFragment())
            fragments.add(OrdersFragment())
            fragments.add(ProfileFragment())
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        companion object {
            const val PAGER_HOME = 0
            const val PAGER_CARD = 1
            const val PAGER_PROFILE = 2
        }
    }

}
