/*
 * Provides a base screen that routes back presses, wires LiveData and lifecycle observers to the
 * view lifecycle, and supplies default fragment transitions. Back presses go first to child
 * screens, newest first, then to the onBackPressed hook, then to the child back stack. Transitions
 * come from a lazily built TransitionAnimatable, chosen once from the screen flags and used only
 * when the framework has no transition of its own. Disposables added by subclasses live until
 * onDestroy, while observers are tied to the view lifecycle, so they must be registered after the
 * view exists.
 */
package com.quavenor.core.ui.fragment

import android.animation.Animator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.transition.Transition
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.core.util.ScreenAware
import analytics.DurationTracker
import di.DisposableContainer
import ii.ScreenLifecycleObserver
import io.reactivex.disposables.Disposable
import ji.BaseActivity
import ki.AnimatedScreen
import logging.Logger
import mi.TransitionAnimatable
import mi.TransitionEndListener
import ne.BackPressedHelper
import unnamed.ClassNames
import yi.DelegateIdValue
import yi.WindowInsetsApplier
import java.util.UUID

open class IQFragment : Fragment, AnimatedScreen, ScreenAware {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)
    /**
     * When true, onCreateView attaches a ScreenLifecycleObserver to the view lifecycle.
     */
    open val isLifecycleObserverEnabled: Boolean get() = false
    /**
     * Drawn once per instance, so a screen recreated after process death or a configuration change
     * gets a new uid.
     */
    private val _uid: String = UUID.randomUUID().toString()
    final override val uid: String
        get() = _uid
    /** True for the videos screen (VideosFragment, which overrides it). */
    open val isVideosScreen: Boolean
        get() = false
    /** True for the indicator settings screen (IndicatorSettingsFragment, which overrides it). */
    open val isIndicatorSettingsScreen: Boolean
        get() = false
    /** Whether the screen is drawn over the one below it (that screen stays visible under it). */
    open fun isOverlay(): Boolean = false
    /**
     * Cleared only in onDestroy, so subscriptions added here outlive the view while the fragment
     * is kept.
     */
    private val disposables: DisposableContainer = DisposableContainer()
    /**
     * Built on first transition request; by then subclass overrides of the screen flags are in
     * effect, and the choice is then fixed for the instance.
     */
    private val transitionDelegate: Lazy<TransitionAnimatable> = lazy { createTransitionAnimatable() }
    open val shouldApplyWindowInsets: Boolean = true
    protected val enterDuration: Long = 250L
    protected val exitDuration: Long = 250L

    /**
     * With these cleared, super returns null for return and reenter transitions, so the getters
     * below fall through to the delegate.
     */
    init {
        setReturnTransition(null)
        setReenterTransition(null)
    }

    /**
     * Uses viewLifecycleOwner, so it may be called only while the view exists, from onViewCreated
     * on.
     */
    fun addAnalyticsObserver(event: DurationTracker) {
        viewLifecycleOwner.lifecycle.addObserver(AnalyticsLifecycleObserver(event))
    }
    fun addLifecycleObserver(observer: LifecycleObserver) {
        viewLifecycleOwner.lifecycle.addObserver(observer)
    }
    /**
     * Returns true when something consumed the press, so the caller can stop its own handling.
     */
    open fun handleBackPress(): Boolean {
        // Give priority to child fragment aka nested tabs etc
        val backClickConsumedByChildren = childFragmentManager.fragments.asReversed().firstOrNull { (it as? IQFragment)?.handleBackPress() == true }
        if (backClickConsumedByChildren != null) {
            Logger.log(LOG_TAG, "Back click consumed by: $backClickConsumedByChildren", null)
            return true
        }
        if (onBackPressed(childFragmentManager)) return true
        // No child consumed the click, so pop the child back stack
        return popBackStackConsumed(childFragmentManager)
    }
    /**
     * A null manager, or one whose state is already saved, reports false without popping, since
     * popping after state is saved would throw.
     */
    open fun popBackStackConsumed(fragmentManager: FragmentManager?): Boolean {
        val popped = fragmentManager?.run {
            !isStateSaved &&
            popBackStackImmediate()
        } ?: false
        if (popped) {
            Logger.log(LOG_TAG, "Back click consumed by popping back stack: $this", null)
        }

        return popped
    }
    /**
     * Does nothing when detached or when the manager from BackPressedHelper can no longer run
     * transactions; otherwise hands the press to the activity's dispatcher.
     */
    open fun handleBackPressed() {
        if (!isAdded) return

        val fm = BackPressedHelper.fragmentManager(this)
        if (fm.isStateSaved || fm.isDestroyed) return

        activity?.onBackPressedDispatcher?.onBackPressed()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isLifecycleObserverEnabled) {
            viewLifecycleOwner.lifecycle.addObserver(ScreenLifecycleObserver(BackPressedHelper.screenObserver(this@IQFragment)))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * The transition name matches the one getTransitionName returns, so shared-element lookups
     * find this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setTransitionName(view, getTransitionName())
        if (shouldApplyWindowInsets) {
            // Padding is read here, before any insets listener runs, and handed to the applier
            // together with the view.
            val paddingTop = view.paddingTop
            val paddingBottom = view.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsApplier(paddingTop, view, paddingBottom))
        }
    }
    /**
     * Defaults to the class name, so all instances of one screen class share the same transition
     * name.
     */
    open fun getTransitionName(): String {
        return javaClass.name
    }
    override fun onDestroy() {
        super.onDestroy()
        // A retained fragment's ViewModels are cleared here on its final destroy.
        if (retainInstance) {
            viewModelStore.clear()
        }
        disposables.clear()
    }
    /**
     * Final so subclasses react through onVisibilityChanged; both that hook and the posted
     * DelegateIdValue get the same hidden flag, true when the screen is now hidden.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onVisibilityChanged(hidden)
        BackPressedHelper.postEvent(this@IQFragment, DelegateIdValue(hidden))
    }
    open fun onVisibilityChanged(hidden: Boolean) {
    }
    /** Runs each fragment action [data] posts on this screen (null ones are skipped) while its view lives. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("observeFragmentActions")
    fun observeAsFragmentAction(data: LiveData<out ((IQFragment) -> Unit)?>) {
        // The source is declared with out variance, so the observer is typed Any? and each value
        // is cast back to an action before it runs on this screen.
        data.observe(viewLifecycleOwner, androidx.lifecycle.Observer<Any?> { action -> (action as ((IQFragment) -> Unit)?)?.invoke(this) })
    }
    /** Runs the navigation commands a screen model posts ([observeAsFragmentAction]). */
    fun observeNavigation(commands: LiveData<out ((IQFragment) -> Unit)?>) = observeAsFragmentAction(commands)

    /**
     * Same behaviour as observeNavigation.
     */
    fun observeEvents(commands: LiveData<out ((IQFragment) -> Unit)?>) = observeAsFragmentAction(commands)
    /**
     * Variant for an invariant LiveData, which can be observed directly without the cast; null
     * values are skipped.
     */
    fun LiveData<(IQFragment) -> Unit>.observeAsFragmentAction() {
        observe(viewLifecycleOwner) { action ->
            action?.invoke(this@IQFragment)
        }
    }
    override fun getEnterAnimator(): Animator? {
        return null
    }
    override fun getExitAnimator(): Animator? {
        return null
    }
    /**
     * The indicator settings flag is checked before the videos flag, so a screen reporting both
     * gets the companion provider; any other screen gets NO_TRANSITION_PROVIDER.
     */
    open fun createTransitionAnimatable(): TransitionAnimatable {
        if (isIndicatorSettingsScreen) {
            return transitionProvider(this@IQFragment)
        } else if (isVideosScreen) {
            return FragmentTransitionProvider.fromEnterExitAnimatable(this)
        } else {
            return NO_TRANSITION_PROVIDER
        }
    }
    /**
     * Walks up the parent chain and stops at the first fragment being removed; false only when
     * neither this screen nor any ancestor is removing.
     */
    fun isRemovingInHierarchy(): Boolean {
        var isHierarchyRemoving = isRemoving
        var parent = parentFragment
        while (!isHierarchyRemoving && parent != null) {
            isHierarchyRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        return isHierarchyRemoving
    }
    fun isKeyboardVisible(): Boolean {
        return (activity as? BaseActivity)?.keyboardUtil?.visible == true
    }
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
    /**
     * Rounds half away from zero. At density 2.0, 3 dp gives 6.0 px, which stays 6; -1.7 px
     * becomes -2.2 and truncates to -2.
     */
    fun dpToPx(dp: Int): Int {
        val value = dp.toFloat()
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics())
        val rounded = (if (px >= 0f) px + 0.5f else px - 0.5f).toInt()
        // At density 0.75, 0 dp is 0 px, while 0.3 px rounds to 0 but is forced to 1 below.
        if (rounded != 0) {
            return rounded
        }
        // A non-zero size never rounds down to zero pixels
        return when {
            value == 0f -> 0
            value > 0f -> 1
            else -> -1
        }
    }
    /**
     * False when detached, when the parent manager's state is saved, or when its back stack has
     * nothing to pop.
     */
    fun popParentBackStack(): Boolean {
        if (!isAdded) {
            return false
        }
        return parentFragmentManager?.run {
            !isStateSaved &&
            popBackStackImmediate()
        } ?: false
    }
    override fun getEnterTransition(): Any? {
        // Only a transition from the delegate gets the listener, which removes itself at its first
        // end, so it is never left on the transition.
        return super.getEnterTransition() ?: transitionDelegate.value.createEnterTransition()?.apply transition@{
            addListener(object : TransitionEndListener {
                override fun onTransitionEnd(transition: Transition) {
                    this@transition.removeListener(this)
                }
            })
        }
    }
    final override fun getReturnTransition(): Any? {
        return super.getReturnTransition() ?: transitionDelegate.value.createReturnTransition()
    }
    final override fun getExitTransition(): Any? {
        return super.getExitTransition() ?: transitionDelegate.value.createExitTransition()
    }
    final override fun getReenterTransition(): Any? {
        return super.getReenterTransition() ?: transitionDelegate.value.createReenterTransition()
    }
    /** A back press reaches the screen before its back stack is popped; true when the screen handled it. */
    open fun onBackPressed(fm: FragmentManager): Boolean = false
    /** Whether the screen takes back presses itself ([onBackPressed]). */
    open fun getShouldInterceptBack(): Boolean = false
    /** Runs before [close] closes the screen; true when the screen stays. */
    open fun onClose(): Boolean = false
    /** Closes the screen: its entry is popped from the manager it is in. */
    open fun close() {
        // The parent back stack is popped only when onClose returns false.
        if (!onClose()) popParentBackStack()
    }
    /** Follows [data] while the view lives. */
    fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(viewLifecycleOwner) { block(it) }
    /**
     * Registers the caller's observer against the view lifecycle, the same way observe does.
     */
    fun <T> observeWeak(data: LiveData<T>, observer: androidx.lifecycle.Observer<T>) = data.observe(viewLifecycleOwner, observer)
    fun attachObserver(observer: LifecycleObserver) = addLifecycleObserver(observer)
    companion object {
        private val LOG_TAG = ClassNames.getTag(IQFragment::class)
        // Implements none of the interface's members itself.
        val NO_TRANSITION_PROVIDER: TransitionAnimatable = object : TransitionAnimatable {
        }
        // Shared by all instances and used only by indicator settings screens; until
        // enableTransitionProvider replaces it, it yields NO_TRANSITION_PROVIDER.
        private var transitionProvider: (IQFragment) -> TransitionAnimatable = { NO_TRANSITION_PROVIDER }
        // Affects only transition delegates built after the call, since each instance builds its
        // delegate once.
        fun enableTransitionProvider(provider: (IQFragment) -> TransitionAnimatable) {
            transitionProvider = provider
        }

        /** Forwards each LiveData value to a screen's [callback]. */
        @Suppress("FunctionName")
        fun <T> FunctionObserver(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)

        /** The same observer under the name other screens use. */
        @Suppress("FunctionName")
        fun <T> FunctionObserver2(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)

        /** The same observer under the name other screens use. */
        @Suppress("FunctionName")
        fun <T> LambdaObserver(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)

        /** The same observer under the name other screens use. */
        @Suppress("FunctionName")
        fun <T> ObserverWrapper(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)

        /** The same observer under the name other screens use. */
        @Suppress("FunctionName")
        fun <T> LifecycleLiveDataObserver(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)

        /** The same observer under the name other screens use. */
        @Suppress("FunctionName")
        fun <T> ObserverAdapter(callback: (T) -> Unit): androidx.lifecycle.Observer<T> = IQFragmentObserver(callback)
    }
}
