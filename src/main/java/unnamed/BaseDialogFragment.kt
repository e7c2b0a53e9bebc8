package unnamed

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable
import mi.TransitionAnimatable

/**
 * A dialog screen added to a container like any fragment (so it runs as a plain fragment, not a
 * window). It opens and closes with [onCreateOpenAnimator] / [onCreateCloseAnimator], or with the
 * transitions of [animationProvider]; system back goes to [onBackPressed] first; [subscriptions]
 * are disposed with the view.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** Length of the open and close animations, in ms. */
    open val animationDuration: Long = 300L

    /** The screen's transitions, when it uses transitions instead of animators. */
    open val animationProvider: TransitionAnimatable? = null

    protected val subscriptions = CompositeDisposable()

    open fun onCreateOpenAnimator(): Animator? = null

    open fun onCreateCloseAnimator(): Animator? = null

    /** True when the back press was handled here. */
    open fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animationProvider?.let { provider ->
            enterTransition = provider.createEnterTransition()
            exitTransition = provider.createExitTransition()
            returnTransition = provider.createReturnTransition()
            reenterTransition = provider.createReenterTransition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? =
        if (enter) onCreateOpenAnimator() else onCreateCloseAnimator()

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }
}
