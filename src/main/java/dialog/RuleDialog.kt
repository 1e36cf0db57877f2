package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torleren.redteago.R

/**
 * Shows the rules of the invite promotion; "Got it" closes it. The text travels in the arguments,
 * so a recreated dialog still shows it.
 */
class RuleDialog() : DialogFragment() {

    constructor(rule: String) : this() {
        arguments = Bundle().apply { putString(KEY_RULE, rule) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rule, container, false)
        view.findViewById<TextView>(R.id.tvRule).text = arguments?.getString(KEY_RULE)
        view.findViewById<View>(R.id.btnGotIt).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val KEY_RULE = "rule"
    }
}
