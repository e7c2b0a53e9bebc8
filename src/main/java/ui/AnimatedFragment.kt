package ui

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A screen that appears with [createEnterAnimator] and leaves with [createExitAnimator]; system
 * back reaches [onBackPressed] while it is shown.
 */
abstract class AnimatedFragment : IQFragment() {

    open fun createEnterAnimator(): Animator? = null

    open fun createExitAnimator(): Animator? = null

    /** True when the back press was handled here. */
    open fun onBackPressed(): Boolean = false

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? =
        if (enter) createEnterAnimator() else createExitAnimator()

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
}
