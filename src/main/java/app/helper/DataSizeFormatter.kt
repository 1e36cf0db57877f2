/*
 * Turns a byte count into localized text in 1024-based units, picking TB, GB or MB by the largest
 * threshold the value reaches. It also converts a count in a DataUnit back to bytes. TB and GB
 * keep one decimal and MB is a whole number. Anything under 1 MB shows as 0 GB.
 */
package app.helper

import android.content.Context
import com.torleren.redteago.R
import java.math.BigDecimal

object DataSizeFormatter {

  fun formatSize(context: Context, dataSizeInBytes: Long): String {
    when {
      dataSizeInBytes >= (1024L * 1024L * 1024L * 1024L) -> {
        val tb = BigDecimal(dataSizeInBytes)
          .divide(BigDecimal(1024L * 1024L * 1024L * 1024L), 1, BigDecimal.ROUND_HALF_DOWN)
        if (tb > BigDecimal(0)) {
          return context.getString(R.string.TB, tb.toString())
        }
      }

      dataSizeInBytes >= 1024L * 1024L * 1024L -> {
        val gb = BigDecimal(dataSizeInBytes)
          .divide(BigDecimal(1024L * 1024L * 1024L), 1, BigDecimal.ROUND_HALF_DOWN)
        if (gb > BigDecimal(0)) {
          return context.getString(R.string.GB, gb.toString())
        }
      }

      dataSizeInBytes >= 1024L * 1024L -> {
        // Integer division truncates, so 5,500,000 bytes gives 5 MB.
        val mb = dataSizeInBytes / (1024L * 1024L)
        if (mb > 0) {
          return context.getString(R.string.MB, mb.toInt().toString())
        }
      }
    }
    // Reached for any count below 1 MB, including zero and negative values.
    return context.getString(R.string.GB, "0")
  }

  fun toBytes(dataUnit: DataUnit, value: Int): Long {
    return when (dataUnit) {
      // The Long factors come first, so the Int value is widened to Long before the
      // multiplication.
      DataUnit.TB -> 1024L * 1024L * 1024L * 1024L * value
      DataUnit.GB -> 1024L * 1024L * 1024L * value
      DataUnit.MB -> 1024L * 1024L * value
      DataUnit.KB -> 1024L * value
      else -> value.toLong()
    }
  }

  enum class DataUnit {
    KB, MB, GB, TB
  }

}
