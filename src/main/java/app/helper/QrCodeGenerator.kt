/*
 * Encodes a string as a QR code with ZXing and copies the module matrix into a width by height
 * bitmap of black and white pixels. It returns null when encoding fails.
 */
package app.helper

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.HashMap

object QrCodeGenerator {

    fun createQrCode(qrCode: String, width: Int, height: Int): Bitmap? {

        val writer = QRCodeWriter()
        val bmp: Bitmap?

        val hintsMap = HashMap<EncodeHintType, Any>()
        // Tells the encoder to treat the text as UTF-8, so non-ASCII characters are encoded as
        // UTF-8 bytes.
        hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8")

        val matrix: BitMatrix
        try {
            matrix = writer.encode(
                qrCode,
                BarcodeFormat.QR_CODE, width, height, hintsMap
            )
        } catch (e: Exception) {
            Log.e("QrCodeUtil", "createQRCodeBitmap: ", e)
            return null
        }

        val pixels = IntArray(width * height)

        // Pixels are stored row by row: index = y * width + x
        for (x in 0 until width) {
            for (y in 0 until height) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK
                } else {
                    pixels[y * width + x] = Color.WHITE
                }
            }
        }

        // RGB_565 has no alpha channel, which is enough for two colours, and it uses two bytes per
        // pixel.
        bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565)

        return bmp
    }
}
