/*
 * Dialog button handler that fetches an order's eSIM activation code and shows it as a QR code.
 * onClick shows a loading dialog, builds a LoadResourceRequest from the cached account and the
 * order id, runs it on the IO scheduler and handles the result on the main thread. The Disposable
 * is stored in the sheet. A successful response writes the code into orderModel and renders a QR
 * bitmap into a second dialog, whose download button passes the bitmap to SaveQrCodeClickListener.
 * Failures are split into a session error code, network errors and everything else. Each outcome,
 * including a missing account, closes the loading dialog first.
 */
package com.torleren.ferrari.ui.view

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Toast
import app.error.ApiException
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.request.LoadResourceRequest
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.redteago.R
import app.config.ServiceHolder
import app.error.ErrorCode
import app.error.ErrorConsumer
import io.reactivex.functions.Consumer
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.error.NetworkException
import app.helper.QrCodeGenerator
import io.reactivex.schedulers.Schedulers
import app.storage.AppCache
import app.esim.helper.EsimDialogs
import app.esim.helper.UiUtil
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class QrCodeClickListener(private val sheet: DataPlanDetailBottomSheet,
                          private val orderModel: OrderModel,
                          private val imageView: ImageView) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        val loadingDialog = EsimDialogs.showLoading(sheet.activity)
        // Stored on the sheet so the running request can be disposed from there.
        sheet.dataDetailsDisposable = ServiceHolder
                .getInstance(App.context)
                .network
                .loadResource(
                        LoadResourceRequest(
                                AppCache.getAccount(App.context) ?: run {
                                    EsimDialogs.dismissLoading(sheet.activity, loadingDialog)
                                    return
                                },
                                orderModel.orderId!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { response ->
                            Logger.e("DataPlanDetailBottomSheet",
                                    "gainCode: ${response.success}, msg${response.msg}")
                            EsimDialogs.dismissLoading(sheet.activity, loadingDialog)
                            if (response.success) {
                                // Writes the code into the shared order model, so other holders of
                                // orderModel can see it.
                                orderModel.activationCode = response.obj?.activationCode
                                val qrCodeContentView = LayoutInflater.from(sheet.context)
                                        .inflate(R.layout.dialog_qrcode, null, false)
                                // The same pixel size for width and height gives a square QR
                                // bitmap.
                                val qrCodeSize = UiUtil.dpToPxFloat(imageView.context, 300f)
                                val qrCodeBitmap = QrCodeGenerator.createQrCode(
                                        orderModel.activationCode!!,
                                        qrCodeSize,
                                        qrCodeSize)
                                qrCodeContentView.findViewById<ImageView>(R.id.iv_qr_code)
                                        .setImageBitmap(qrCodeBitmap)
                                // Built on the image view's context; the download button saves the
                                // bitmap through the sheet, and the positive button only closes
                                // the dialog.
                                AlertDialog.Builder(imageView.context)
                                        .setTitle(R.string.scan_qrcode_install_esim)
                                        .setView(qrCodeContentView)
                                        .setNegativeButton(R.string.download_it,
                                                SaveQrCodeClickListener(qrCodeBitmap, sheet))
                                        .setPositiveButton(R.string.got_it, null)
                                        .show()
                            } else {
                                // The context check skips the toast once the sheet is detached,
                                // because fragment getString needs an attached host.
                                if (sheet.context != null) {
                                    Toast.makeText(sheet.context,
                                            sheet.getString(R.string.get_card_fail),
                                            Toast.LENGTH_SHORT)
                                            .show()
                                }
                            }
                        },
                        object : ErrorConsumer(sheet.activity as BaseActivity<*>) {
                            override fun accept(t: Throwable) {
                                EsimDialogs.dismissLoading(sheet.activity, loadingDialog)
                                // API error code 1017 opens MainActivity instead of showing a
                                // message.
                                if (t is ApiException && TextUtils.equals(t.errorCode,
                                                ErrorCode.RT_NOBEL_ERROR_1017.code)) {
                                    sheet.startActivity(Intent(App.context,
                                            MainActivity::class.java))
                                } else if (t is ConnectException ||
                                        t is SocketTimeoutException ||
                                        t is SSLHandshakeException ||
                                        t is UnknownHostException ||
                                        t is NetworkException) {
                                    if (sheet.context != null) {
                                        EsimDialogs.showTipsDialog(sheet.activity,
                                                sheet.getString(R.string.get_card_no_net))
                                    }
                                } else {
                                    if (sheet.context != null) {
                                        EsimDialogs.showTipsDialog(sheet.activity,
                                                sheet.getString(R.string.get_card_fail))
                                    }
                                }
                            }
                        })
    }

}
