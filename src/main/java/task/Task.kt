package task

/**
 * A piece of work handed to [executor.TaskExecutor.schedule]: [run] runs on the main thread when
 * [isMainThread] says so, otherwise on a background thread.
 */
abstract class Task {

    open fun isMainThread(): Boolean = false

    abstract fun run()
}
