/*
 * Shows a list of countries read from a bundled JSON asset and returns the chosen entry to the
 * screen that opened it. The asset's top-level object maps keys to string arrays, which are
 * flattened in key order into one list for AddressAdapter. Tapping an entry saves it through
 * UserInfoUpdater, and the header and selectedAddress change only when that save reports success.
 * finish writes selectedAddress into the intent with RESULT_OK, so the caller gets the last saved
 * value.
 */
package com.torleren.ferrari.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AddressAdapter
import app.binding.AddressSelectBinding
import app.esim.helper.UiUtil
import app.helper.AssetReader
import app.helper.UserInfoUpdater
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

class AddressSelectActivity : BaseActivity<AddressSelectBinding>(AddressSelectBinding::inflate) {

    companion object {

        /**
         * The current address goes in the "address" extra, and the caller matches the result by
         * request code 288.
         */
        fun start(context: Activity, address: String) {
            val intent = Intent(context, AddressSelectActivity::class.java)
            intent.putExtra("address", address)
            context.startActivityForResult(intent, 288)
        }
    }

    private val countryListFile = "country_list.json"
    private val continentKeys = ArrayList<String>()
    private val countries = ArrayList<String>()

    private var selectedAddress: String ?= null

    private fun loadCountries() {
        selectedAddress = intent.getStringExtra("address")
        // A missing or empty address shows the hint text as a placeholder, in grey with the
        // regular font.
        if (TextUtils.isEmpty(selectedAddress)) {
            selectedAddress = getString(R.string.hint_continent)
            viewBind.addressText.setTextColor(
                ContextCompat.getColor(this, R.color.color_a3a3a4))
            viewBind.addressText.typeface = resources.getFont(R.font.montserrat_regular)
        }
        viewBind.addressText.text = selectedAddress
        val jsonString = AssetReader.readAsset(countryListFile, this)
        val jsonObject = JsonParser().parse(jsonString).asJsonObject
        for (key in jsonObject.entrySet()) {
            continentKeys.add(key.key)
        }
        // Each key's array is turned into strings and appended, so {"A":["x","y"],"B":["z"]} gives
        // [x, y, z].
        for (key in continentKeys.toList()) {
            val array = jsonObject.get(key)
            // The TypeToken subclass keeps the List<String> element type for Gson.
            val list: List<String> = Gson().fromJson(array, CountryListType().type)
            countries.addAll(list)
        }
        // Refreshes the adapter so it shows the countries just loaded.
        adapter.notifyDataSetChanged()
    }

    private val adapter by lazy { AddressAdapter(this, countries) }

    private fun setupList() {
        UiUtil.applyWindowInsets(viewBind.topLayout, 0)
        viewBind.addressList.layoutManager = LinearLayoutManager(this)
        viewBind.addressList.adapter = adapter
        adapter.setOnAddressClickListener {
            // The header and selectedAddress are changed only after the update reports success, so
            // a failed save leaves the earlier value in place.
            UserInfoUpdater.updateUserInfo(null, it, this) { success ->
                if (success) {
                    viewBind.addressText.text = it
                    selectedAddress = it
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(getString(R.string.location_selcet_country),
            R.drawable.ic_arrow_back_white, android.R.color.white,
            android.R.color.transparent)
        loadCountries()
        setupList()
    }

    /**
     * This runs on every close, including back navigation, so a result is always set.
     */
    override fun finish() {
        intent.putExtra("update_address", selectedAddress)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * The top inset is applied to topLayout in setupList instead.
     */
    override fun shouldPadTopInset(): Boolean {
        return false
    }

    class CountryListType: TypeToken<List<String>>() {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any update still pending from a list tap once the screen is destroyed.
        UserInfoUpdater.cancelUpdate()
    }
}
