/*
 * Search screen for areas: on open it shows the cached search history, and as the user types in
 * the SearchBar a debounced callback sends the keyword to the network search, whose reply fills
 * the result list. searchResults and recentAreas are the same lists the two AreaSearchAdapters
 * were built on, so they are changed in place and then followed by notifyDataSetChanged. Picking a
 * result adds it to the history, which is capped at five and saved to AppCache, then opens
 * DataDetailsActivity with the area id and name. History picks open the same screen.
 */
package com.torleren.ferrari.ui.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import app.adapter.AreaSearchAdapter
import app.config.ServiceHolder
import app.esim.helper.EsimDialogs
import app.esim.helper.UiUtil
import app.error.ErrorConsumer
import app.storage.AppCache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import com.torleren.ferrari.App
import app.binding.SearchBinding
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.request.SearchAreaRequest
import com.torleren.ferrari.net.service.model.response.LocalesResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.redteago.R

import java.util.Collections

class SearchActivity : BaseActivity<SearchBinding>(SearchBinding::inflate) {

    /**
     * Filled from the cached locales in onCreate; here it only gates onSearch, which does nothing
     * while the list is empty.
     */
    private var allAreas = mutableListOf<AreaModel>()
    private var searchIndexCopy = mutableMapOf<Set<Char>, AreaModel>()
    private var searchIndex = mutableMapOf<Set<Char>, AreaModel>()
    private val searchResults: ArrayList<AreaModel> = ArrayList()
    private val recentAreas: ArrayList<AreaModel> = ArrayList()
    private var resultAdapter: AreaSearchAdapter? = null
    private var historyAdapter: AreaSearchAdapter? = null
    /**
     * Set on each result tap while scanning the history; the insert step resets it to false.
     */
    private var needsInsert: Boolean = false
    /**
     * Holds each search subscription so onDestroy can dispose any that are still running.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resultAdapter = AreaSearchAdapter(this, searchResults, 1)

        AppCache.getSearchHistory(this)?.let {
            recentAreas.clear()
            recentAreas.addAll(it)
        }

        historyAdapter = AreaSearchAdapter(this, recentAreas, 0)
        viewBind.listView.setAdapter(resultAdapter)
        viewBind.searchHistoryListView.setAdapter(historyAdapter)
        viewBind.searchHistoryListView.setOnItemClickListener { parent, view, position, id ->
            val area = recentAreas[position]

            // The tapped entry trades places with the first one, so with history [A, B, C] a tap
            // on C gives [C, B, A], not [C, A, B].
            Collections.swap(recentAreas, position, 0);
            historyAdapter?.notifyDataSetChanged()

            val intent = Intent(this@SearchActivity, DataDetailsActivity::class.java)
            intent.putExtra("areaId", area.id)
            intent.putExtra("areaName", area.name)
            startActivity(intent)
        }
        viewBind.listView.setOnItemClickListener { parent, view, position, id ->
            val area = searchResults[position]

            // The first pick goes straight into an empty history; a later one only when no
            // stored entry is that area.
            if (recentAreas.isEmpty()) {
                recentAreas.add(area)
            } else {
                // Assume the area is new, then clear the flag if any stored entry has the same id.
                needsInsert = true
                for (loopArea in recentAreas) {
                    if (loopArea.id == area.id) {
                        needsInsert = false
                    }
                }
            }

            // 搜索历史只显示 5 个
            if (needsInsert) {
                recentAreas.add(0, area)
                needsInsert = false;
            }

            // Keeps only the first five entries; since new picks go in at index 0, the oldest
            // entry at the end is the one dropped, so six entries lose the sixth.
            if (recentAreas.size > 5) {
                var list = ArrayList<AreaModel>()
                recentAreas.mapIndexed{ index, recentArea ->
                    if (index < 5) {
                        list.add(recentArea);
                    }
                }
                recentAreas.clear()
                recentAreas.addAll(list)
            }

            AppCache.setSearchHistory(this@SearchActivity, recentAreas)
            historyAdapter?.notifyDataSetChanged()

            val intent = Intent(this@SearchActivity, DataDetailsActivity::class.java)
            intent.putExtra("areaId", area.id)
            intent.putExtra("areaName", area.name)
            startActivity(intent)
        }
        resultAdapter?.notifyDataSetChanged()
        setHistoryVisible(true)

        // Flattens the areas of every cached locale into allAreas; when no locales are cached the
        // list stays empty.
        AppCache.getLocales(this)?.let { localesResponse ->
            for (localeModel in localesResponse.obj!!) {
                this.allAreas.addAll(localeModel.areas!!)
            }
        }

        viewBind.searchBar.setOnSearchListener(object : SearchBar.Listener {

            // Runs 500 ms after the last keystroke; input of zero or one character goes back to
            // the history instead of querying.
            private val debounced = debounce<CharSequence>(500) { input ->
                if (input.length <= 1) {
                    setHistoryVisible(true)
                    return@debounce
                }

                queryAreas(input)
            }

            override fun onBack() {
                finish()
            }

            override fun onSearch(content: CharSequence) {
                // The keyboard search action queries at once, bypassing the debounce, but only
                // when cached areas exist.
                if (allAreas.isEmpty()) return

                queryAreas(content)
            }

            override fun onTextChange(content: CharSequence) {
                debounced(content)
            }
        })

        // Each touch hides the keyboard; returning false leaves the event to the list, so
        // scrolling and item clicks still work.
        viewBind.listView.setOnTouchListener { view, _ ->
            view?.let { UiUtil.hideKeyboard(it) }
            false
        }

        viewBind.searchHistoryListView.setOnTouchListener { view, _ ->
            view?.let { UiUtil.hideKeyboard(it) }
            false
        }

        viewBind.noResultView.setOnTouchListener { view, _ ->
            view?.let { UiUtil.hideKeyboard(it) }
            false
        }

        viewBind.searchBar.editTextView?.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.searchBar.editTextView as EditText)

    }

    override fun shouldPadTopInset(): Boolean {
        return false
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * true shows noResultView and refreshes the history adapter while hiding the result list;
     * false shows the result list and toasts when searchResults is empty, so it must run after the
     * results are filled.
     */
    private fun setHistoryVisible(visible: Boolean) {
        if (visible) {
            viewBind.noResultView.visibility = View.VISIBLE
            historyAdapter?.notifyDataSetChanged()

            viewBind.listView.visibility = View.GONE
        } else {
            viewBind.listView.visibility = View.VISIBLE
            viewBind.noResultView.visibility = View.GONE
            if (searchResults.isEmpty()) {
                showToast(R.string.no_search_result)
            }
        }
    }

    private fun queryAreas(text: CharSequence) {

        val keyword = text.toString()

        // 跨地区的结果追加到末尾，其余结果插入到头部.
        val matchedAreas = arrayListOf<AreaModel>()

        val account = AppCache.getAccount(this)
        // The loading dialog is dismissed in both the success callback and the error callback.
        val loadingDialog = EsimDialogs.showLoadingWithMessage(this, "")
        disposables.add(ServiceHolder.getInstance(App.context)
            .network
            .searchArea(SearchAreaRequest(keyword, account))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: LocalesResponse? ->

                EsimDialogs.dismissLoading(this@SearchActivity, loadingDialog)
                // Cross-regional areas are appended and the others are inserted at the head as one
                // block: locales A (not cross, [a1, a2]), B (cross, [b1]) and C (not cross, [c1])
                // give [c1, a1, a2, b1].
                response?.obj?.map { locale ->
                    if (locale.crossRegional == true) matchedAreas.addAll(locale.areas!!) else matchedAreas.addAll(0, locale.areas!!)
                }

                searchResults.clear()
                if (matchedAreas.isNotEmpty()) {
                    searchResults.addAll(matchedAreas)
                }
                resultAdapter?.notifyDataSetChanged()

                // An empty keyword shows the history even when results came back.
                if (TextUtils.isEmpty(keyword)) {
                    setHistoryVisible(true)
                } else {
                    setHistoryVisible(false)
                }

            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    EsimDialogs.dismissLoading(this@SearchActivity, loadingDialog)
                }
            }))
    }

    // 延迟执行回调，等待期间的再次调用会取消上一次未执行的回调
    fun <T> debounce(wait: Long, callback: (T) -> Unit): (T) -> Unit {
        // Callbacks run on the main looper, so the callback may touch views.
        return DebouncedCallback<T>(Handler(Looper.getMainLooper()), wait, callback)
    }

    private class DebouncedCallback<T>(
        private val handler: Handler,
        private val delay: Long,
        private val callback: (T) -> Unit
    ) : (T) -> Unit {
        private var pending: Runnable? = null
        override fun invoke(args: T) {
            postCallback(args)
        }

        private fun postCallback(args: T) {
            // Cancels the still-pending run before posting a new one: with a 500 ms wait, calls at
            // 0, 200 and 600 ms fire only the last one, at 1100 ms, with that call's argument.
            pending?.let { handler.removeCallbacks(it) }
            pending = Runnable { callback.invoke(args) }.also {
                handler.postDelayed(it, delay)
            }
        }
    }
}
