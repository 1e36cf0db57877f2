/*
 * Download-button handler that saves a QR bitmap through the sheet under a fixed file name and
 * shows the returned path in a toast; with a null bitmap, the click does nothing.
 */
package com.torleren.ferrari.ui.view

import android.content.DialogInterface
import android.graphics.Bitmap
import android.widget.Toast

class SaveQrCodeClickListener(private val qrCodeBitmap: Bitmap?,
                              private val sheet: DataPlanDetailBottomSheet) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        if (qrCodeBitmap != null) {
            val bitmapSavedPath = sheet.saveBitmap("redtea-qrcode.png", qrCodeBitmap)
            Toast.makeText(sheet.context, "Save to $bitmapSavedPath", Toast.LENGTH_LONG).show()
        }
    }

}
