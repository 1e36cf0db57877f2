package app.helper

import java.util.concurrent.TimeUnit

class PollingRetry(private val maxPolls: Int, private val intervalMillis: Long) : ec.d_2<yb.e_2<Any>, yb.f_2<Long>> {
    private var pollCount = 0
    override fun a(t: yb.e_2<Any>): yb.f_2<Long> {
        return t
                .w { nextPoll(it) }
    }
    /**
     * pollCount belongs to the instance and is never reset; with maxPolls 3, the third call builds
     * the "Polling work finished" Throwable.
     */
    private fun nextPoll(it: Any): yb.f_2<Long>
            = if (++pollCount >= maxPolls)
        yb.e_2.t(Throwable("Polling work finished"))
    else
        yb.e_2.Z(intervalMillis, TimeUnit.MILLISECONDS)
}
