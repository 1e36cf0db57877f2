package contract

import android.content.Context
import android.content.Intent

/**
 * 定义一类指定输入类型的 [Activity.startActivityForResult] 调用和输出类型的转换操作。
 *
 * @param I 输入类型.
 * @param O 输出类型.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * 创建[Intent] 以执行通用的 `startActivityForResult`
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * 将 Activity 结果代码和 [Intent] 转换为输出类型。
     *
     * @param resultCode 从[onActivityResult] 返回的 Activity result code
     * @param intent 从[onActivityResult]返回的 intent
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * 可直接返回的同步结果；默认没有，返回 null
     *
     * @param context - 用于检查任何权限
     * @param input - 与合同一起提供的输入
     * 
     */
    open fun getSynchronousResult(context: Context, input: I): ResultHolder<O>? = null

    /**
     * Wrapping lets a null value of T be a real synchronous result, distinct from a null holder,
     * which means there is none.
     */
    class ResultHolder<T>(val value: T)
}
