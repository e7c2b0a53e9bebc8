package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A fragment's arguments; the `require` forms throw IllegalStateException when it has none. */
object FragmentArgs {
    @JvmStatic fun requireArgs(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun requireBundle(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun require(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun args(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun argumentsOf(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun arguments(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun get(fragment: Fragment): Bundle = fragment.requireArguments()
}

/** The fragment's arguments; throws IllegalStateException when it has none: [FragmentArgs.requireArgs]. */
fun Fragment.requireArgs(): Bundle = FragmentArgs.requireArgs(this)
