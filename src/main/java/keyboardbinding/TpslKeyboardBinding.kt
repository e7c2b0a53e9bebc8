/*
 * Holds the TP/SL keypad layout's four views as one ViewBinding, made from an existing view or by
 * inflating the layout.
 */
package keyboardbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The views of layout tpsl_keyboard.xml: the typed value, its prefix, the error hint and the sign button. */
class TpslKeyboardBinding(
    override val root: View,
    val input: EditText,
    val prefix: TextView,
    val hint: TextView,
    val signButton: TextView,
) : ViewBinding {
    companion object {
        /**
         * Every lookup ends in !!, so a layout that lacks any of the four ids makes bind throw
         * NullPointerException.
         */
        fun bind(view: View) = TpslKeyboardBinding(
            view,
            view.findViewById<EditText>(R.id.tpslKeyboardInput)!!,
            view.findViewById<TextView>(R.id.tpslKeyboardPrefix)!!,
            view.findViewById<TextView>(R.id.tpslKeyboardHint)!!,
            view.findViewById<TextView>(R.id.tpslKeyboardSign)!!,
        )

        /**
         * Inflates without attaching, then adds the view to parent only when attach is true and
         * parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.tpsl_keyboard, parent, false).also { if (attach) parent?.addView(it) })
    }
}
