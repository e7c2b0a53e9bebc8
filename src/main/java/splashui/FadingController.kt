package splashui

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Fades the splash in or out (300 ms); the logo animation plays while the splash is shown and is
 * paused when it has faded out.
 */
class FadingController(private val splash: View, private val logo: LottieAnimationView) {

    fun fade(show: Boolean) {
        splash.animate().cancel()
        if (show) {
            splash.visibility = View.VISIBLE
            logo.playAnimation()
            splash.animate().alpha(1f).setDuration(DURATION).withEndAction(null)
        } else {
            splash.animate().alpha(0f).setDuration(DURATION).withEndAction {
                splash.visibility = View.GONE
                logo.pauseAnimation()
            }
        }
    }

    private companion object {
        const val DURATION = 300L
    }
}
