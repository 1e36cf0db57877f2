/*
 * Shows a list of networks filtered by area name as the user types. Each keystroke goes through a
 * 500 ms main-thread debounce into search, which reads the current networks from NetWorkFragment
 * and hands them with the query to filterNetworks. filterNetworks replaces filteredNetworks and
 * pushes it into the adapter. The keyboard search action skips the debounce and searches at once
 * with trimmed text. onCreate builds the adapter, hides the list and loads areaModels from
 * AppCache, then ends with search("") so the full list appears.
 */
package com.torleren.ferrari.ui.search

import app.adapter.NetworkAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.data.AreaNetwork
import com.torleren.ferrari.ui.basic.BaseActivity
import app.binding.ActivityCoverageSearchBinding
import app.esim.helper.UiUtil
import fragments.NetWorkFragment
import app.storage.AppCache

class SearchCoverageActivity : BaseActivity<ActivityCoverageSearchBinding>(
    ActivityCoverageSearchBinding::inflate) {
    /**
     * Filled in onCreate by appending, in order, the areas of every locale in the cached locales
     * response.
     */
    private var areaModels: MutableList<AreaModel> = ArrayList()
    /**
     * The list the adapter shows; filterNetworks replaces it with a new list rather than changing
     * its contents.
     */
    private var filteredNetworks: MutableList<AreaNetwork> = ArrayList()

    private var adapter: NetworkAdapter? = null
    private var areaIndex: MutableMap<Set<Char>, AreaModel> = LinkedHashMap<Set<Char>, AreaModel>()
    private var spareIndex: MutableMap<Set<Char>, AreaModel> =
        LinkedHashMap<Set<Char>, AreaModel>()

    /**
     * Always makes the list visible. A non-empty query keeps networks whose areaName contains the
     * query as a case-sensitive substring, so "Ja" matches "Japan" but "ja" does not. An empty
     * query shows the source list itself.
     */
    private fun filterNetworks(networks: List<AreaNetwork>?, query: String) {
        viewBind.networksRecyclerView.setVisibility(View.VISIBLE)
        var filtered: MutableList<AreaNetwork> = ArrayList()
        if (query.isNotEmpty()) {
            networks?.forEach { network ->
                val areaName = network.areaName
                if (areaName?.indexOf(query)!! > -1) {
                    filtered.add(network)
                }
            }
        } else if (networks != null) {
            filtered = networks as ArrayList<AreaNetwork>
        }
        // With a null source the previous filteredNetworks stays, so the adapter shows the last
        // results again.
        if(networks != null) {
            filteredNetworks = filtered
        }
        adapter?.setNetworks(filteredNetworks)
        adapter?.notifyDataSetChanged()
    }


    private fun hideNetworkList() {
        viewBind.networksRecyclerView.visibility = View.GONE
    }

    private fun search(output: CharSequence) {
        val query = output.toString()
        filterNetworks(NetWorkFragment.networks(), query)
    }

    /**
     * Each call of the returned function cancels the pending runnable and posts a new one, so only
     * the last value within the delay reaches callback. Typing "a", "ab", "abc" within 500 ms runs
     * callback once with "abc". Each debounce call keeps its own handler and pending runnable.
     */
    fun <T> debounce(delay: Long, callback: (T) -> Unit): (T) -> Unit {
        val handler = Handler(Looper.getMainLooper())
        var runnable: Runnable? = null

        return { value ->
            runnable?.let { handler.removeCallbacks(it) }
            runnable = Runnable { callback(value) }
            handler.postDelayed(runnable!!, delay)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBind.networksRecyclerView.setLayoutManager(LinearLayoutManager(this))
        // 初始化适配器
        adapter = NetworkAdapter(this, filteredNetworks)

        // 设置适配器
        viewBind.networksRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Hidden only until the search("") at the end of onCreate, which shows it again.
        hideNetworkList()
        val localesResponse = AppCache.getLocales(this)
        if (localesResponse != null) {
            localesResponse.obj!!.forEach { locale ->
                areaModels.addAll(locale.areas!!)
            }
        }
        // Both branches pass the text on, so this acts like search(text).
        val debouncedSearch: (CharSequence) -> Unit = debounce(500) { text ->
            if (text.isNotEmpty()) {
                search(text)
            } else {
                search("")
            }
        }

        viewBind.searchInput?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    debouncedSearch(s)
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // The search action runs without the debounce, so a debounced search with untrimmed
            // text can still fire afterwards. Returning false lets default editor handling go on.
            setOnEditorActionListener { textView, actionId, event ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // Trims every leading and trailing character at or below ' ', which covers
                        // spaces and control characters.
                        val searchQuery = textView.text.toString().trim { it <= ' ' }
                        search(searchQuery)
                        if (areaModels == null || areaModels!!.isEmpty()) {
                        }
                        false
                    }
                    else -> false
                }
            }
        }
        viewBind.backImage.setOnClickListener { finish() }
        // Returning false lets the touch still reach the RecyclerView, so scrolling and clicks
        // keep working after the keyboard is hidden.
        viewBind.networksRecyclerView.setOnTouchListener { v, _ ->
            v?.let {
                UiUtil.hideKeyboard(it)
            }
            return@setOnTouchListener false
        }
        search("")
        viewBind.searchInput.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.searchInput)
    }

    override fun shouldPadTopInset() = false

}
