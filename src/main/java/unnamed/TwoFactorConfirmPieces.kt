package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.ui.widget.TitleBar
import javax.inject.Provider

/** Binding of fragment_two_factor_confirm (as the Android build would generate it). */
class FragmentTwoFactorConfirmBinding(
    override val root: LinearLayout,
    val codeConfirmEdit: IQTextInputEditText,
    val confirm: TextView,
    val destination: TextView,
    val info: LinearLayout,
    val infoText: TextView,
    val resend: TextView,
    val resendInfo: TextView,
    val subtitle: TextView,
    val titleBar: TitleBar
) : ViewBinding

/** Makes the one view model [provider] gives, whatever class is asked for. */
class ProviderViewModelFactory(private val provider: Provider<out ViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
}

/** Shows the soft keyboard for [view]. */
object KeyboardHelper {
    @JvmStatic
    fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Tells [fragment] whether the soft keyboard shows ([onChanged] with true while it does). */
class OnKeyboardVisibilityHandler(val fragment: Fragment, val onChanged: (Boolean) -> Unit)

/** Follows the soft keyboard of a screen's window while its view exists. */
object KeyboardVisibility {
    @JvmStatic
    fun addHandler(fragment: Fragment, handler: OnKeyboardVisibilityHandler) {
        val root = fragment.requireView()
        var shown: Boolean? = null
        val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
            val visible = androidx.core.view.ViewCompat.getRootWindowInsets(root)
                ?.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime()) == true
            if (visible != shown) {
                shown = visible
                handler.onChanged(visible)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        })
    }
}

/** A text of the app's resources. */
fun Fragment.getStringRes(@StringRes id: Int): String = getString(id)

fun ViewBinding.getStringRes(@StringRes id: Int): String = root.context.getString(id)

/** A text of the app's resources, filled with [args]. */
fun Fragment.formatStringRes(@StringRes id: Int, vararg args: Any): String = getString(id, *args)

fun ViewBinding.formatStringRes(@StringRes id: Int, vararg args: Any): String = root.context.getString(id, *args)
