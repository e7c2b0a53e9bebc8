package extensions

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** A fragment's host objects, each required: reading one while the fragment is not attached throws. */
object FragmentExtensions {
    @JvmStatic fun context(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun contextOf(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun activity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
    @JvmStatic fun requireActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
    @JvmStatic fun requireArguments(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun argumentsOf(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun arguments(fragment: Fragment): Bundle = fragment.requireArguments()
    @JvmStatic fun fragmentManager(fragment: Fragment): FragmentManager = fragment.parentFragmentManager
    @JvmStatic fun app(fragment: Fragment): Application = fragment.requireActivity().application
    /** The context a feature's graph is read from (the app's component through it). */
    @JvmStatic fun dependencyProvider(fragment: Fragment): Context = fragment.requireContext()
    /** The stack the fragment was added to. */
    @JvmStatic fun navigator(fragment: Fragment): FragmentManager = fragment.parentFragmentManager
}
