package executor

import android.os.Handler
import android.os.Looper
import task.Task
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Runs [Task]s later, on the main thread or on one background thread, as each task asks. */
class TaskExecutor private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val background = Executors.newSingleThreadScheduledExecutor()

    /** Runs the task once after delayMs milliseconds. */
    fun schedule(task: Task, delayMs: Long) {
        if (task.isMainThread()) {
            mainHandler.postDelayed({ task.run() }, delayMs)
        } else {
            background.schedule({ task.run() }, delayMs, TimeUnit.MILLISECONDS)
        }
    }

    companion object {
        private val instance by lazy { TaskExecutor() }

        @JvmStatic
        fun getInstance(): TaskExecutor = instance
    }
}
