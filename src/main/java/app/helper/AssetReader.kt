/*
 * Reads a text file from the app's assets into one string; a null name gives null, and a read
 * failure gives an empty or partial string.
 */
package app.helper

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetReader {

    fun readAsset(fileName: String?, context: Context): String? {
        val result = StringBuilder()
        try {
            val assets = context.assets
            if (fileName == null) {
                return null
            }
            val reader = BufferedReader(InputStreamReader(assets.open(fileName)))

            try {
                while (true) {
                    // readLine strips line endings and nothing is put between lines, so a file
                    // with lines "a" and "b" comes back as "ab".
                    val line = reader.readLine() ?: break
                    result.append(line)
                }
            } finally {
                reader.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }
}
