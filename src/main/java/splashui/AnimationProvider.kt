package splashui

import com.airbnb.lottie.LottieComposition

/** Gives the splash logo's Lottie animation. */
interface AnimationProvider {
    val composition: LottieComposition
}
