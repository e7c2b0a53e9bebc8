package ne

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner

/**
 * What a fragment is attached to: its context, application, activity and manager, and the search
 * up its parents for a host of a given class.
 */
object BackPressedHelper {

    @JvmStatic fun requireContext(fragment: Fragment): Context = fragment.requireContext()

    /** Where a fragment's components are looked up from: its context (the app's component behind it). */
    @JvmStatic fun componentSource(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun contextOf(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun context(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun getContext(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun hostContext(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun host(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun getHost(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun of(fragment: Fragment): Context = fragment.requireContext()
    @JvmStatic fun forFragment(fragment: Fragment): Context = fragment.requireContext()

    @JvmStatic fun appContext(fragment: Fragment): Context = fragment.requireContext().applicationContext
    @JvmStatic fun requireAppContext(fragment: Fragment): Context = appContext(fragment)
    @JvmStatic fun getApplication(fragment: Fragment): Application = appContext(fragment) as Application

    @JvmStatic fun activity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
    @JvmStatic fun activityOf(fragment: Fragment): FragmentActivity = fragment.requireActivity()
    @JvmStatic fun getActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
    @JvmStatic fun hostActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /** The manager the fragment was added to. */
    @JvmStatic fun fragmentManager(fragment: Fragment): FragmentManager = fragment.parentFragmentManager

    @JvmStatic fun viewModelStoreOwnerOf(fragment: Fragment): ViewModelStoreOwner = fragment

    /**
     * The nearest parent fragment of [type], or, past the top fragment, the activity when it is one;
     * when none is found this is null, or an IllegalStateException when [required].
     */
    @JvmStatic fun <T> findParent(fragment: Fragment, type: Class<T>, required: Boolean): T? {
        var current: Fragment? = fragment.parentFragment
        while (current != null) {
            if (type.isInstance(current)) return type.cast(current)
            current = current.parentFragment
        }
        val activity = fragment.activity
        if (activity != null && type.isInstance(activity)) return type.cast(activity)
        check(!required) { "No ${type.name} above $fragment" }
        return null
    }

    @JvmStatic fun <T> findParentFragment(fragment: Fragment, type: Class<T>, required: Boolean): T? =
        findParent(fragment, type, required)

    /** [fragment] itself when it is of [type], else as [findParent]. */
    @JvmStatic fun <T> findFragment(fragment: Fragment, type: Class<T>, required: Boolean): T? =
        if (type.isInstance(fragment)) type.cast(fragment) else findParent(fragment, type, required)

    @JvmStatic fun <T> requireRootHost(fragment: Fragment, type: Class<T>, required: Boolean): T? =
        findParent(fragment, type, required)

    @JvmStatic fun <T> findViewModelStoreOwner(fragment: Fragment, type: Class<T>, required: Boolean): T? =
        findParent(fragment, type, required)

    /**
     * Screen events: each (fragment, event) pair that a screen posts, its view lifecycle events
     * and its hidden-state changes among them.
     */
    @JvmStatic val screenEvents: io.reactivex.processors.PublishProcessor<Pair<Fragment, Any>> =
        io.reactivex.processors.PublishProcessor.create()

    @JvmStatic fun postEvent(fragment: Fragment, event: Any) = screenEvents.onNext(fragment to event)

    /** Posts each lifecycle event of the fragment's view as a screen event. */
    @JvmStatic fun screenObserver(fragment: Fragment): (androidx.lifecycle.Lifecycle.Event) -> Unit =
        { event -> postEvent(fragment, event) }
}
