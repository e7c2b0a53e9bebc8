package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** Fragment helpers. */
object FragmentUtils {
    /** The fragment's context; throws when it is not attached. */
    @JvmStatic
    fun context(fragment: Fragment): Context = fragment.requireContext()

    /** The fragment's activity; throws when it is not attached. */
    @JvmStatic
    fun activity(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /** The fragment's arguments; throws when it has none. */
    @JvmStatic
    fun arguments(fragment: Fragment): Bundle = fragment.requireArguments()

    /** The manager the fragment was added to; throws when it is not added. */
    @JvmStatic
    fun fragmentManager(fragment: Fragment): FragmentManager = fragment.parentFragmentManager
}
