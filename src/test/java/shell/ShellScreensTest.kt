package shell

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.esim.helper.AppPreferences
import app.esim.helper.DeepLinkRouter
import app.storage.AppCache
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.messaging.RemoteMessage
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.main.UseTutorialActivity
import com.torleren.ferrari.ui.profile.InviteFriendsActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.push.MyFirebaseMessagingService
import com.torleren.ferrari.ui.search.SearchActivity
import com.torleren.ferrari.ui.splash.SplashActivity
import com.torleren.redteago.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend
import testing.ScreenDriver

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ShellScreensTest : ScreenDriver() {

    @Before
    fun backend() {
        LocalBackend.network()
        // the app's cache store lives as long as the JVM: each test starts signed out, with no cache
        AppCache.clearAll(app)
        AppCache.setLocales(app, null)
        AppCache.setBanner(app, null)
        AppCache.setSearchHistory(app, null)
    }

    /** Stops what the test started: the app counts started activities for the whole JVM. */
    @After
    fun close() = closeAll()

    /** Store tab content and its taps; the tabs and the "page" extra, signed out and signed in. */
    @Test
    fun mainTabsAndStore() {
        settled()
        val splash = open<Activity>(launcher())
        val controller = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup().also { opened.add(it) }
        val main = controller.get()
        waitFor { "Thailand" in shown(main) }
        // popular destinations with their prices, the continent tabs, and each continent's areas
        assertShown(main, app.getString(R.string.popular_destinations), "Japan", "$1.50", "France", "$4.00", "Thailand", "Europe 3 countries")
        assertEquals(listOf("Regional", "Asia", "Europe", "Americas"), shown(main.findViewById(R.id.continentRecyclerview)))
        // both banners: the page dots show
        assertTrue(main.findViewById<View>(R.id.pageIndicator).isShown)
        // a banner's tap follows its link: the first opens its web page, the second a destination's plans
        val banners = (main.findViewById<ViewGroup>(R.id.bannerView).getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        fun tapBanner(page: Int): Intent {
            banners.scrollToPosition(page)
            idle()
            banners.findViewHolderForAdapterPosition(page)!!.itemView.performClick()
            return next(main)
        }
        tapBanner(0).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.esim-store.example/", it.dataString) }
        tapBanner(1).let { assertEquals(DataDetailsActivity::class.java.name, it.component!!.className); assertEquals(101, it.getIntExtra("areaId", 0)) }
        // with the banner scrolled away, a continent's tab brings its areas into view
        main.findViewById<AppBarLayout>(R.id.llHeader).setExpanded(false, false)
        click(main.findViewById(R.id.continentRecyclerview), "Americas")
        waitFor { "United States" in shown(main) }

        click(main.findViewById(R.id.rvArea), "Thailand")
        next(main).let { assertEquals(102, it.getIntExtra("areaId", 0)); assertEquals("Thailand", it.getStringExtra("areaName")) }
        click(main.findViewById(R.id.rvPopular), "Japan")
        next(main).let { assertEquals(101, it.getIntExtra("areaId", 0)); assertEquals(0, it.getIntExtra("areaNum", -1)) }
        main.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals(SearchActivity::class.java.name, next(main).component!!.className)

        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        for ((tab, page) in listOf(R.id.navigation_card to 1, R.id.navigation_profile to 2)) {
            main.findViewById<View>(tab).performClick()
            next(main).let { assertEquals(SelectLoginMethodActivity::class.java.name, it.component!!.className); assertEquals(page, it.getIntExtra("page", 0)) }
            assertEquals(0, pager.currentItem)
        }
        // a link to a signed-in page asks to sign in first; signed in, it shows "My eSIMs" and registers the push token
        DeepLinkRouter.handleUri(main, "redteago://home/me")
        controller.newIntent(next(main)); idle()
        val methods = open<Activity>(next(main))
        assertEquals(SelectLoginMethodActivity::class.java, methods.javaClass)
        val email = LocalBackend.signUp("tabs@example.com").also { AppCache.clearAll(app) }
        methods.findViewById<View>(R.id.btLogIn).performClick()
        val login = open<Activity>(next(methods))
        login.findViewById<EditText>(R.id.etEmail).setText(email)
        login.findViewById<EditText>(R.id.etPassword).setText("secret12")
        waitFor { login.findViewById<View>(R.id.btnSignIn).isEnabled }
        val logged = LocalBackend.server.log().size
        login.findViewById<View>(R.id.btnSignIn).performClick()
        waitFor { pager.currentItem == 1 }
        assertEquals(app.getString(R.string.title_card), main.title)
        waitFor { LocalBackend.server.log().drop(logged).any { "updateDeviceToken" in it } }
        assertEquals(null, shadowOf(main).nextStartedActivity)

        main.findViewById<View>(R.id.navigation_profile).performClick(); idle()
        assertEquals(2, pager.currentItem)
        DeepLinkRouter.handleUri(main, "redteago://home/area")
        controller.newIntent(next(main)); idle()
        assertEquals(0, pager.currentItem)
    }

    /** Search by name from the store: results from the backend, history of picks, no-result toast. */
    @Test
    fun searchAreas() {
        settled()
        val main = open<Activity>(next(open(launcher())))
        main.findViewById<View>(R.id.tvSearch).performClick()
        val search = open<Activity>(next(main))
        val input = search.findViewById<EditText>(R.id.etInputSearch)
        val results = search.findViewById<View>(R.id.listView)
        val history = search.findViewById<View>(R.id.searchHistoryListView)
        val ids = mapOf("Japan" to 101, "Thailand" to 102)
        for ((keyword, name) in listOf("Jap" to "Japan", "thai" to "Thailand", "pan" to "Japan")) {
            input.setText(keyword)
            waitFor { name in shown(results) }
            assertFalse(history.isShown)
            click(results, name)
            next(search).let { assertEquals(name, it.getStringExtra("areaName")); assertEquals(ids[name], it.getIntExtra("areaId", 0)) }
        }
        // an area picked again is not stored twice; the newest comes first
        assertEquals(listOf("Thailand", "Japan"), AppCache.getSearchHistory(app)!!.map { it.name })
        input.setText("zz")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_search_result) }
        input.setText("z")
        waitFor { !results.isShown && history.isShown }

        val again = open<Activity>(Intent(app, SearchActivity::class.java))
        assertShown(again, "Thailand", "Japan")
        click(again.findViewById(R.id.searchHistoryListView), "Japan")
        assertEquals(101, next(again).getIntExtra("areaId", 0))
    }

    /** The plan details dialog's coverage tab opens the coverage search, which filters by area name. */
    @Test
    fun coverageSearch() {
        settled()
        val details = open<Activity>(Intent(app, DataDetailsActivity::class.java).putExtra("areaId", 901).putExtra("areaName", "Europe 3 countries"))
        waitFor { shown(details).any { "GB" in it } }
        click(details.window.decorView, shown(details).first { "GB" in it })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        click(sheet, app.getString(R.string.coverage_networks))
        sheet.findViewById<View>(R.id.etInputSearch).performClick()
        val coverage = open<Activity>(next(details))
        val countries = listOf("France", "Italy", "Spain")
        assertShown(coverage, *countries.toTypedArray())
        val input = coverage.findViewById<EditText>(R.id.etInputSearch)
        input.setText("Japan")
        waitFor { shown(coverage).none { it in countries } }
        input.setText("Italy")
        waitFor { shown(coverage).filter { it in countries } == listOf("Italy") }
    }

    /** First run from a deep link: countdown, skip, consent (quit, then agree), guide, main routes the link. */
    @Test
    fun firstRunFromDeepLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("redteago://userGuide"))
        var splash = open<Activity>(link)
        waitFor("the countdown") { "3" in shown(splash) }  // the first second comes from a timer thread
        splash.findViewById<View>(R.id.tvJumpOver).performClick(); idle()
        assertEquals(1, AppPreferences.getSkipSplashKey(app))
        clickDialog(app.getString(R.string.quit))
        assertTrue(splash.isFinishing)

        splash = open(link)
        waitFor("the countdown") { "3" in shown(splash) }  // the first second comes from a timer thread
        splash.findViewById<View>(R.id.tvJumpOver).performClick(); idle()
        clickDialog(app.getString(R.string.agree))
        val welcome = open<Activity>(next(splash))
        assertTrue(AppCache.getLocales(app)!!.obj!!.any { it.name == "Europe" })  // the cache is seeded from the assets
        val pager = welcome.findViewById<ViewPager>(R.id.viewPager)
        pager.setCurrentItem(pager.adapter!!.count - 1, false); idle()
        welcome.findViewById<View>(R.id.btEnter).performClick()
        assertTrue(AppPreferences.getFirstOpen(app))
        val main = open<Activity>(next(welcome))
        val tutorial = open<Activity>(next(main))
        assertShown(tutorial, app.getString(R.string.use_tutorial))

        // a later launch, consent kept: a pay link goes straight to the router
        splash = open(Intent(Intent.ACTION_VIEW, Uri.parse("redteago://pay/cancel?type=2")))
        next(splash).let { assertEquals(TopUpDataActivity::class.java.name, it.component!!.className); assertEquals(1, it.getIntExtra("restartType", -1)) }
    }

    /** A push with a notification posts one; tapping it goes through splash and main to its link. */
    @Test
    fun pushNotification() {
        settled()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("link" to "redteago://userGuide"), null))
        service.onMessageReceived(RemoteMessage(mapOf("link" to "redteago://userGuide"), RemoteMessage.Notification("Trip tips", "How to use your eSIM")))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Trip tips", posted[0].extras.getString(Notification.EXTRA_TITLE))
        val splash = open<Activity>(shadowOf(posted[0].contentIntent).savedIntent)
        val toMain = next(splash)
        assertEquals("redteago://userGuide", toMain.getBundleExtra("push_extra")!!.getString("link"))
        val main = open<Activity>(toMain)
        assertEquals(UseTutorialActivity::class.java.name, next(main).component!!.className)
    }

    /** Web pages: a link in the consent text, the page's title, links inside pages; the asset page. */
    @Test
    fun webPages() {
        AppPreferences.setFirstOpen(app)
        AppPreferences.setKeySkipSplash(app, 2)
        val splash = open<Activity>(launcher())
        val terms = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)[0].onClick(terms)
        val page = open<Activity>(next(splash))
        val web = page.findViewById<WebView>(R.id.webview)
        assertEquals("https://www.esim-store.example/terms-of-use", shadowOf(web).lastLoadedUrl)
        // the page has loaded: its title shows in the toolbar and the progress bar goes
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        assertEquals(web.title, page.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.progressBar).visibility)
        // a video asks for full screen: with nowhere to show it the request is turned down
        var turnedDown = false
        shadowOf(web).webChromeClient!!.onShowCustomView(View(app), WebChromeClient.CustomViewCallback { turnedDown = true })
        assertTrue(turnedDown)
        assertNotNull(shadowOf(web).webChromeClient!!.videoLoadingProgressView)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, linkRequest("redteago://userGuide")))
        assertEquals(UseTutorialActivity::class.java.name, next(page).component!!.className)

        DeepLinkRouter.handleUri(page, "redteago://arlWeb?url=dist/index2.html")
        val hybrid = open<Activity>(next(page))
        val arl = (hybrid.findViewById<ViewGroup>(R.id.contentView)).getChildAt(0) as WebView
        assertEquals("file:///android_asset/dist/index2.html", shadowOf(arl).lastLoadedUrl)
        app.assets.open("dist/index2.html").close()
        // a redteago link in the page goes to the router; a web link loads in place
        assertTrue(shadowOf(arl).webViewClient.shouldOverrideUrlLoading(arl, "redteago://userGuide"))
        assertEquals(UseTutorialActivity::class.java.name, next(hybrid).component!!.className)
        shadowOf(arl).webViewClient.shouldOverrideUrlLoading(arl, "https://www.esim-store.example/")
        assertEquals("https://www.esim-store.example/", shadowOf(arl).lastLoadedUrl)
    }

    /** Each redteago:// route starts its screen with its extras, signed out and signed in. */
    @Test
    fun deepLinkRoutes() {
        AppPreferences.setKeySkipSplash(app, 2)  // no countdown left running after the test
        val host = open<Activity>(launcher())
        fun check(uri: String, screen: Class<*>, vararg extras: Pair<String, Any?>) {
            DeepLinkRouter.handleUri(host, uri)
            val intent = next(host)
            assertEquals(uri, screen.name, intent.component!!.className)
            for ((key, value) in extras) assertEquals("$uri $key", value, intent.extras?.get(key))
        }
        // before the first run is through, every route goes to the splash
        check("redteago://userGuide", SplashActivity::class.java)
        settled()
        val main = MainActivity::class.java
        check("redteago://home/area", main, "page" to 1)
        check("redteago://MySettings/Invite", main, "page" to 1)
        check("redteago://dataplan/list?areaId=201&areaName=France", DataDetailsActivity::class.java, "areaId" to 201, "areaName" to "France")
        check("redteago://userGuide", UseTutorialActivity::class.java)
        check("redteago://arlWeb?url=dist/index2.html", ArleneWebViewActivity::class.java, "url" to "dist/index2.html")
        check("redteago://pay/success?type=0", PaymentActivity::class.java, "restartType" to 0)
        check("redteago://pay/cancel?type=1", RechargeActivity::class.java, "restartType" to 1)
        check("redteago://pay/success?type=2", TopUpDataActivity::class.java, "restartType" to 0)
        check("redteago://pay/success?type=7", main, "page" to 1)
        check("redteago://pay/success?type=x", main, "page" to 1)
        check("https://www.esim-store.example/faq", WebViewActivity::class.java, "url" to "https://www.esim-store.example/faq")
        LocalBackend.signUp("links@example.com")
        check("redteago://home/area", main, "page" to 0)
        check("redteago://home/esim", main, "page" to 1)
        check("redteago://home/me", main, "page" to 2)
        check("redteago://MySettings/Invite", InviteFriendsActivity::class.java)
    }

    // ---- helpers ----

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun clickDialog(text: String) {
        click(ShadowDialog.getLatestDialog().window!!.decorView, text)
    }

    /** A later launch: first run done, consent given, countdown skipped twice. */
    private fun settled() {
        AppPreferences.setFirstOpen(app)
        AppPreferences.setAgreeStatement(app)
        AppPreferences.setKeySkipSplash(app, 2)
    }

    private fun next(activity: Activity): Intent =
        shadowOf(activity).nextStartedActivity ?: throw AssertionError("nothing started")

    private fun assertShown(activity: Activity, vararg texts: String) {
        val shown = shown(activity)
        assertTrue("${texts.filter { it !in shown }} not among $shown", shown.containsAll(texts.toList()))
    }
}
