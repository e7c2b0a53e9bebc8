package androidx.compose.foundation.text.contextmenu.internal

import androidx.fragment.app.Fragment

/**
 * A value read from a fragment's arguments on first use; [which] stands where the compiled code
 * passed the number of its merged lambda: 3 is the withdrawal's opened source ("ARG_SOURCE").
 */
class m(private val fragment: Fragment, private val which: Int) : () -> Any? {
    override fun invoke(): Any? = when (which) {
        3 -> fragment.requireArguments().getSerializable("ARG_SOURCE")
        else -> error("no value $which")
    }
}
