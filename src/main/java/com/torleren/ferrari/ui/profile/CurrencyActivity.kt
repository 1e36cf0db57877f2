/*
 * Loads the bundled Currency.json asset, parses it with Gson into a CurrencyModel and shows it in
 * a vertical list through CurrencyAdapter. The JSON is read and parsed on the main thread in
 * onCreate, before the list is set up.
 */
package com.torleren.ferrari.ui.profile

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import ui.datadetail.CurrencyAdapter

import com.google.gson.Gson
import app.binding.CurrencyBinding
import com.torleren.ferrari.net.service.model.data.CurrencyModel
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

import app.esim.helper.CurrencyLoader

class CurrencyActivity : BaseActivity<CurrencyBinding>(CurrencyBinding::inflate) {


    /**
     * Set once in onCreate and passed to the adapter unchanged, so the adapter receives whatever
     * the parse produced, including null.
     */
    private var currencyModel: CurrencyModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.location_select_currency))
        val currencyString = CurrencyLoader.readAsset(this, "Currency.json")
        currencyModel = Gson().fromJson(currencyString, CurrencyModel::class.java)
        // Runs after parsing so the adapter is built with the loaded model.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val currencyAdapter = CurrencyAdapter(currencyModel, this)
        viewBind.currencyList.layoutManager = LinearLayoutManager(this)
        viewBind.currencyList.adapter = currencyAdapter
    }

    companion object {

    }
}
