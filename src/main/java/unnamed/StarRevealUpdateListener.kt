package unnamed

import android.animation.ValueAnimator

/**
 * The reveal of the rated deposit's Continue button: its height follows the animated value (in
 * pixels). The int is the compiled lambda's unused tag.
 */
class StarRevealUpdateListener(private val binding: FeedbackStarsBinding, @Suppress("UNUSED_PARAMETER") tag: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val button = binding.feedbackButton
        button.layoutParams = button.layoutParams.apply { height = animation.animatedValue as Int }
    }
}
