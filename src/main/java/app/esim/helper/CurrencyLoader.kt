/*
 * Loads the bundled Currency.json asset into a CurrencyModel: readAsset joins the file's lines
 * into one string, dropping line breaks, and Gson parses it.
 */
package app.esim.helper

import android.content.Context
import com.google.gson.Gson
import com.torleren.ferrari.net.service.model.data.CurrencyModel
import java.io.BufferedReader
import java.io.InputStreamReader

object CurrencyLoader {

    fun loadCurrency(context: Context): CurrencyModel {
        // The !! throws a NullPointerException if Gson yields null, as it does for an empty asset.
        return Gson().fromJson(readAsset(context, "Currency.json"), CurrencyModel::class.java)!!
    }

    fun readAsset(context: Context, filename: String): String {
        val inputReader = InputStreamReader(context.assets.open(filename))
        val builder = StringBuilder()

        val bufferedReader = BufferedReader(inputReader)
        bufferedReader.use {
            while (true) {
                val line = bufferedReader.readLine() ?: break
                builder.append(line)
            }
        }
        return builder.toString()
    }
}
