/*
 * Formats an order's dates for display: an activation deadline with its label and date in separate
 * colours, a finish time, and a used-up time. The first two add validDay days in milliseconds to a
 * base timestamp, and all three use the pattern yyyy/MM/dd HH:mm.
 */
package app.esim.helper

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.redteago.R

object OrderTextFormatter {

    /** 激活截止时间：前缀与日期分色显示 */
    fun formatActiveBefore(context: Context, order: OrderModel): SpannableStringBuilder {
        // validDay is widened to Long before multiplying, so 30 days gives 2,592,000,000 ms, a
        // value past Int's limit that would otherwise wrap.
        val date = order.createTime + order.validDay.toLong() * 24 * 60 * 60 * 1000
        val dateStr = UiUtil.formatDate(date, "yyyy/MM/dd HH:mm")
        val prefix = context.getString(R.string.active_before)
        val fullText = "$prefix $dateStr"
        val sb = SpannableStringBuilder(fullText)
        // The prefix span covers 0 to prefix.length in the secondary colour, and the second span
        // covers the space and the date in the primary colour.
        sb.setSpan(
            ForegroundColorSpan(context.getColor(R.color.colorTextSecondary)),
            0, prefix.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(context.getColor(R.color.colorTextPrimary)),
            prefix.length, fullText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return sb
    }

    /** 结束时间：按安装时间（无则按创建时间）加有效天数计算 */
    fun formatFinishByTime(context: Context, order: OrderModel): String {
        // Any installTime of zero or below falls back to createTime as the base.
        val time = if (order.installTime > 0) order.installTime else order.createTime
        val date = time + order.validDay.toLong() * 24 * 60 * 60 * 1000
        return context.getString(R.string.finish_by_time, UiUtil.formatDate(date, "yyyy/MM/dd HH:mm"))
    }

    /** 流量用完时间，无记录时返回空串 */
    fun formatUsedUpTime(context: Context, order: OrderModel): String {
        val loadTime = order.cdrInfo?.loadTime
        if (loadTime == null || loadTime <= 0) return ""
        val dateStr = UiUtil.formatDate(loadTime, "yyyy/MM/dd HH:mm")
        return context.getString(R.string.used_up_by, dateStr)
    }
}
