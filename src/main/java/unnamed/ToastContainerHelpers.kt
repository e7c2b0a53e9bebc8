package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.quavenor.R
import com.quavenor.core.util.NullableResult
import com.quavenor.core.util.Optional
import com.quavenor.toasts.ToastQueue
import com.quavenor.toasts.container.ToastContainerFragment

// The toast container's small callbacks, under the machine-made names the fragment uses; the
// trailing Int each takes is the compiled code's lambda number and is not used.

/** The toast container's state: the app's toast queue. */
class ToastContainerViewModel(val toastQueue: ToastQueue) : ViewModel()

/** The queue's head as an Optional (empty: no toast). */
class MergedLambda(@Suppress("UNUSED_PARAMETER") id: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = Optional.ofNullable((result as NullableResult<*>?)?.value)
}

/** A Kotlin function as an Rx [io.reactivex.functions.Function]. */
class FunctionAdapter(private val function: (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") id: Int) :
    io.reactivex.functions.Function<Any, Any> {
    override fun apply(t: Any): Any = function(t) ?: Optional.EMPTY
}

/** A toast's close control: runs the holder's close. */
class HolderClickListener(private val holder: ToastViewHolder<*>, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(v: View) = holder.onCloseClick()
}

/** After a toast slid out: the toasts that faded out leave the container. */
class FragmentRunnable(private val fragment: ToastContainerFragment, @Suppress("UNUSED_PARAMETER") id: Int) : Runnable {
    override fun run() {
        val container = fragment.view?.findViewById<FrameLayout>(R.id.toastContainer) ?: return
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            if (child.alpha == 0f) container.removeView(child)
        }
    }
}

/** After the veil faded out: the veil is gone. */
class FragmentTask(private val fragment: ToastContainerFragment, @Suppress("UNUSED_PARAMETER") id: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.toastVeil)?.visibility = View.GONE
    }
}

/**
 * Before the new toast is first drawn: it slides in from the right while the outgoing one (if
 * any) slides out to the left and fades, then leaves the container.
 */
class ToastPreDrawListener(
    private val incoming: View,
    private val outgoing: View?,
    @Suppress("UNUSED_PARAMETER") fragment: ToastContainerFragment,
    private val observed: View,
    private val container: ViewGroup
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        observed.viewTreeObserver.removeOnPreDrawListener(this)
        incoming.translationX = incoming.width.toFloat()
        incoming.animate().translationX(0f)
        if (outgoing != null && outgoing !== incoming) {
            outgoing.animate()
                .alpha(0f)
                .translationX(-outgoing.width.toFloat())
                .withEndAction { container.removeView(outgoing) }
        }
        return true
    }
}
