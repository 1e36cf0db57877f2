package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments: inflates the fragment's binding, which is valid between
 * onCreateView and onDestroyView, and registers the fragment on the EventBus while it is created
 * when [isEventBusEnabled] says so.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    private var viewBinding: VB? = null

    val binding: VB
        get() = viewBinding!!

    fun binding(): VB = binding

    open fun isEventBusEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflate(inflater, container, false).also { viewBinding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onDestroy() {
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
