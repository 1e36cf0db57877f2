package com.torleren.ferrari.ui.view

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ServiceInstructionAdapter
import app.adapter.TopUpOrderAdapter
import app.esim.helper.UiUtil
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.redteago.R
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream

/**
 * An order's plan details: area, order number, volume and days, its top-ups and the instructions,
 * and a QR code button that loads the activation code and shows it as a QR code.
 */
class DataPlanDetailBottomSheet : BaseBottomSheetFragment() {

    /** The activation-code request of the QR code button, disposed with the sheet. */
    var dataDetailsDisposable: Disposable? = null

    companion object {
        @JvmStatic
        fun getDataPlanDetailBottomSheet(order: OrderModel): DataPlanDetailBottomSheet {
            return DataPlanDetailBottomSheet().apply {
                arguments = Bundle().apply { putParcelable("order", order) }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_data_plan_detail

    /**
     * 88% of the real screen height, like the plan details of the store.
     */
    override fun getHeight(): Int = (UiUtil.getRealScreenHeight(context) * 0.88).toInt()

    override fun initView(rootView: View?) {
        val context = context ?: return
        val order = arguments?.getParcelable<OrderModel>("order") ?: return
        rootView?.findViewById<TextView>(R.id.tvAreaName)?.text = order.areaName
        rootView?.findViewById<TextView>(R.id.tvOrderNo)?.text = order.orderId
        rootView?.findViewById<TextView>(R.id.tvPlanName)?.text = UiUtil.formatVolume(context, order.dataVolume) +
                ", " + resources.getQuantityString(R.plurals.day, order.day, order.day)

        val topUps = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        topUps?.layoutManager = LinearLayoutManager(context)
        topUps?.adapter = TopUpOrderAdapter(context, order.startTime ?: 0L, order.topUps ?: ArrayList(), order)

        // The use method comes as one text, one instruction per line.
        val instructions = order.packageDescription?.useMethod.orEmpty().lines().filter { it.isNotBlank() }
        val instructionList = rootView?.findViewById<RecyclerView>(R.id.NestingListView)
        instructionList?.layoutManager = LinearLayoutManager(context)
        instructionList?.adapter = ServiceInstructionAdapter(context, instructions, 0, order.supportTopUp.toString())

        val ivQrCode = rootView?.findViewById<ImageView>(R.id.ivQrCode) ?: return
        ivQrCode.setOnClickListener {
            AlertDialog.Builder(it.context)
                .setTitle(R.string.scan_qrcode_install_esim)
                .setMessage(R.string.scan_qrcode_install_esim_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, QrCodeClickListener(this, order, ivQrCode))
                .show()
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's pictures folder and returns the file's path.
     */
    fun saveBitmap(name: String, bitmap: Bitmap): String {
        val dir = App.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.context.filesDir
        val file = File(dir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    override fun onDestroy() {
        dataDetailsDisposable?.dispose()
        super.onDestroy()
    }
}
