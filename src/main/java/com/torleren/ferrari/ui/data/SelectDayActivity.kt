/*
 * Lets the user choose how many days of a day-pass plan to buy, shows the total price and its
 * converted amount, and either starts the purchase or opens MainActivity with page 1 when no token
 * is stored. start packs the area name and a JSON-encoded plan into the intent, and onCreate
 * decodes them. onCreate then sets purchaseDays to the plan minimum before it builds the views and
 * attaches listeners. The plus and minus buttons and the day text field all change purchaseDays
 * and then call updatePriceViews, which recomputes totalPrice and enables or disables the checkout
 * and stepper buttons.
 */
package com.torleren.ferrari.ui.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.binding.SelectDayBinding
import app.esim.helper.AppPreferences
import app.esim.helper.CurrencyLoader
import app.esim.helper.PlanPurchaser
import app.esim.helper.UiUtil
import app.storage.AppCache
import com.google.gson.Gson
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.redteago.R
import logging.Logger

class SelectDayActivity: BaseActivity<SelectDayBinding>(SelectDayBinding::inflate){

    private var purchaseDays = 0
    private lateinit var areaName: String
    private lateinit var planPriceModel: PlanPriceModel
    private var purchaseDescription: String = ""
    private var totalPrice = 0
    companion object {
        /**
         * planPriceModel is the plan as a JSON string, which onCreate decodes with Gson. The extra
         * keys here must match the ones read there.
         */
        fun start(context: Context, areaName: String, planPriceModel: String) {
            val intent = Intent(context, SelectDayActivity::class.java)
            intent.putExtra("areaName", areaName)
            intent.putExtra("planpricemodel", planPriceModel)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, toString gives the text "null" rather than failing.
        areaName = intent.getStringExtra("areaName").toString()
        planPriceModel  = Gson().fromJson<PlanPriceModel>(intent.getStringExtra("planpricemodel"), PlanPriceModel::class.java)
        // setupViews later writes this same minimum into evDay, which also fires the text watcher.
        purchaseDays = planPriceModel.minPurchaseDays
        setToolbarTitle(areaName)
        setupViews()
        bindListeners()
    }

    private fun bindListeners() {
        viewBind.dayAdd.setOnClickListener(this::onPlusClick)
        viewBind.dayDecrease.setOnClickListener(this::onMinusClick)
        viewBind.evDay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {

                // An empty field gives 0, which is below any positive minimum, so updatePriceViews
                // disables checkout. There is no lower clamp here, so typed values under the
                // minimum are kept.
                purchaseDays = if (s.isNullOrEmpty()) 0 else s.toString().toInt()
                if (purchaseDays > planPriceModel.maxPurchaseDays){
                    purchaseDays = planPriceModel.maxPurchaseDays
                    // setText runs afterTextChanged again. The second pass reads the already
                    // clamped value, so it makes no further change. For example, with max 30,
                    // typing 45 becomes 30.
                    viewBind.evDay.setText(purchaseDays.toString())
                }
                // Keeps the cursor at the end after a programmatic setText.
                viewBind.evDay.setSelection(viewBind.evDay.text.length)
                updatePriceViews()
            }
        })
        viewBind.btnCheckout.setOnClickListener(this::onBuyClick)
    }

    private fun onPlusClick(view: View) {
        // Increments first, then clamps. For example, at max 30 the value becomes 31 and is reset
        // to 30.
        if (++purchaseDays > planPriceModel.maxPurchaseDays){
            purchaseDays = planPriceModel.maxPurchaseDays
        }
        // setText fires the watcher, which also calls updatePriceViews, so the prices are
        // recomputed twice per click.
        viewBind.evDay.setText(purchaseDays.toString())
        updatePriceViews()
    }

    private fun onMinusClick(view: View) {
        if (--purchaseDays < planPriceModel.minPurchaseDays){
            purchaseDays = planPriceModel.minPurchaseDays
        }
        viewBind.evDay.setText(purchaseDays.toString())
        viewBind.evDay.setSelection(viewBind.evDay.text.length)
        updatePriceViews()
    }

    private fun onBuyClick(view: View) {
        Logger.e("DataDetailsActivity.TAG", "isBuying: ${PlanPurchaser.getPurchaseEnabled()}, login: ${AppCache.hasToken(this)}")
        // These PlanPurchaser calls run before the token check, so they happen even when the user
        // is redirected.
        PlanPurchaser.setPurchaseEnabled(true)
        PlanPurchaser.setSourceType(purchaseDays)
        if (AppCache.hasToken(this)) {

            // Type 0 builds a volume-based text and needs a non-null packageVolume. Types 1 and 2
            // use the unlimited labels, and type 2 uses the singular day string for exactly 1 day.
            // Any other type keeps the description from an earlier click, or the empty default.
            if (planPriceModel.dayPassType == 0){

                purchaseDescription = UiUtil.getMbDaysText(
                    this,
                    planPriceModel.packageVolume!!,
                    purchaseDays)

            }else if (planPriceModel.dayPassType == 1){

                purchaseDescription = getString(R.string.mb_days, getString(R.string.unlimted_data_1), purchaseDays.toString(), getString(R.string.days))

            }else if (planPriceModel.dayPassType == 2){


                if (purchaseDays > 1){
                    purchaseDescription = getString(R.string.mb_days, getString(R.string.unlimted_data_2), purchaseDays.toString(), getString(R.string.days))
                }else{
                    purchaseDescription = getString(R.string.mb_days, getString(R.string.unlimted_data_2), purchaseDays.toString(), getString(R.string.day))
                }


            }
            PlanPurchaser.purchasePlan(this, this, planPriceModel, purchaseDescription, areaName, 2)

        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("page", 1)
            this.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    private fun setupViews() {
        UiUtil.applyWindowInsets(viewBind.layoutBottomAction, 1)
        viewBind.evDay.setSelection(viewBind.evDay.text.length)
        // When spType is 1, the label is an unlimited-data string chosen by dayPassType. Otherwise
        // it shows the package volume, which must not be null.
        if(planPriceModel.spType == 1){
            if (planPriceModel.dayPassType == 1){
                viewBind.textGb.text = getString(R.string.unlimted_data_1)
            }else if (planPriceModel.dayPassType == 2){
                viewBind.textGb.text = getString(R.string.unlimted_data_2)
            }else{
                viewBind.textGb.text = getString(R.string.unlimted_data)
            }
        }else{
            viewBind.textGb.text = UiUtil.getDayPassText(this, planPriceModel.packageVolume!!)
        }
        viewBind.dayPassPrice.text = UiUtil.getPriceDayPassText(
            this,
            planPriceModel.price,
        )
        viewBind.maxDay.text = getString(R.string.maximum, planPriceModel.maxPurchaseDays)

        // Firing the watcher already runs updatePriceViews, and the call below runs it once more.
        viewBind.evDay.setText(planPriceModel.minPurchaseDays.toString())

        updatePriceViews()
        setupTagViews()
    }

    private fun setupTagViews(){
        if (viewBind.customRadioGroup.childCount > 0){
            viewBind.customRadioGroup.removeAllViews()
        }
        if (planPriceModel.spType != 1){
            // The range is 0 to size-1. A null list gives 0..-1 and an empty list gives 0..-1, so
            // both add no tags.
            for (it in 0..(planPriceModel.packageTagList?.size?.minus(1) ?: -1)){
                val tag = LayoutInflater.from(this).inflate(R.layout.view_data_radio_select_tv, null, false) as TextView
                tag.text = planPriceModel.packageTagList?.get(it)
                viewBind.customRadioGroup.addView(tag)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updatePriceViews() {
        // For example, a price of 150 for 3 days gives a totalPrice of 450.
        totalPrice = purchaseDays * planPriceModel.price
        viewBind.totalPrice.text = UiUtil.getPriceText(
            this,
            totalPrice,
        )

        viewBind.priceCalculate.text = UiUtil.formatCalculateResult(
            this,
            planPriceModel.price,
            purchaseDays,
            totalPrice)


        val currencyData = CurrencyLoader.loadCurrency(this@SelectDayActivity)
        val currencyId = AppPreferences.getCurrencyId(this@SelectDayActivity)
        // This throws if the stored currency id has no entry in countryInfo, or if that entry has
        // no rate.
        val rate = currencyData.countryInfo?.get(currencyId)?.rate!!
        val data = totalPrice * rate
        val s = "%.2f".format(data / 10000)
        val countryInfo = currencyData.countryInfo?.get(currencyId)
        viewBind.priceResult.text = getString(R.string.currency_exchange, countryInfo?.currFlag, s)



        // Checkout is enabled only while purchaseDays lies within the minimum and maximum,
        // inclusive.
        if (purchaseDays < planPriceModel.minPurchaseDays){
            viewBind.btnCheckout.isEnabled = false
        }else{
            if (purchaseDays > planPriceModel.maxPurchaseDays){
                viewBind.btnCheckout.isEnabled = false
            }else{
                viewBind.btnCheckout.isEnabled = true
            }
        }

        // The minimum is checked first. So when min equals max, plus stays enabled, and
        // onPlusClick then clamps the value back down.
        if (purchaseDays <= planPriceModel.minPurchaseDays){
            viewBind.dayDecrease.isEnabled = false
            viewBind.dayAdd.isEnabled = true
            viewBind.ivDayAdd.setImageResource(R.drawable.day_add)
        }else if (purchaseDays >= planPriceModel.maxPurchaseDays){
            viewBind.dayAdd.isEnabled = false
            viewBind.ivDayAdd.setImageResource(R.drawable.day_add_invalued)
            viewBind.dayDecrease.isEnabled = true
        }else{
            viewBind.dayAdd.isEnabled = true
            viewBind.ivDayAdd.setImageResource(R.drawable.day_add)
            viewBind.dayDecrease.isEnabled = true
        }

    }
}
