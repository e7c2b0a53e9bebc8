package ext

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Fragment helpers. */
object FragmentExt {
    /** The manager the fragment is in (where its sibling screens are). */
    @JvmStatic fun hostFragmentManager(fragment: Fragment): FragmentManager = fragment.parentFragmentManager

    @JvmStatic fun context(fragment: Fragment): Context = fragment.requireContext()

    /** The fragment's arguments: [unnamed.FragmentArgs.requireArgs]. */
    @JvmStatic fun requireArgs(fragment: Fragment): Bundle = unnamed.FragmentArgs.requireArgs(fragment)
}

/** The fragment's context ([Fragment.requireContext]). */
val Fragment.ctx: Context get() = requireContext()
