/*
 * Drives the splash logo on a weakly held LottieAnimationView by looping one composition and
 * letting a debug-console timing override it. resetAnimation restarts the loop from progress 0
 * with infinite repeats. subscribeChanges handles each timing update on the UI scheduler, either
 * freezing the view at the given progress or resuming the loop. isSuppressed is the shared gate:
 * while a mocked timing applies, resetAnimation and setupAnimation return without touching the
 * view.
 */
package com.quavenor.splash

import android.animation.ValueAnimator
import androidx.lifecycle.LiveData
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.debugmenu.debugmenu.DebugConsole
import delegates.weakRef
import io.reactivex.BackpressureStrategy
import splashconfig.AnimationConfig

class SplashAnimationController(
    v: LottieAnimationView,
    private val loopComposition: LottieComposition
) {

    companion object Factory {
        fun create(
            animView: LottieAnimationView,
            animationProvider: AnimationProvider = AnimationProvider.current()
        ) =
            SplashAnimationController(
                animView,
                animationProvider.getComposition()
            )
    }

    // The view may be gone by the time timing updates arrive, so it is read as nullable
    private val view by weakRef(v)

    private val config = AnimationConfig.getInstance()
    /**
     * With BackpressureStrategy.LATEST, only the newest timing is kept when updates outpace the
     * consumer.
     */
    private val mockAnimationTiming = DebugConsole.settings.splash.animationTiming
        .toFlowable(BackpressureStrategy.LATEST)

    private var isAnimating = false
    private var isSuppressed = false

    init {
        v.apply {
            renderMode = RenderMode.SOFTWARE
        }
    }

    private val animationListener: AnimationListener = AnimationListener(this)

    fun resetAnimation() {
        if (isSuppressed) return

        view?.apply {
            this@SplashAnimationController.isAnimating = false
            if (f_3.f()) return

            setupAnimation(this, 0f, ValueAnimator.INFINITE)
        }
    }

    private fun setupAnimation(view: LottieAnimationView, progress: Float, repeatCount: Int) {
        if (isSuppressed) return

        // Clearing listeners before animationListener is added again keeps repeated resets from
        // registering it twice.
        view.apply {
            f_3.apply {
                d.removeAllListeners()
            }
            a()

            setComposition(loopComposition)
            renderMode = RenderMode.SOFTWARE
            this.repeatCount = repeatCount
            f_3.d.addListener(animationListener)
            setMinProgress(progress)
            e()
        }
    }

    fun subscribeChanges(): LiveData<Unit> =
        mockAnimationTiming
            .observeOn(RxSchedulers.ui)
            .doOnNext { timing ->
                if (config.isMockEnabled() && timing.isPresent()) {
                    isSuppressed = true
                    view?.d()
                    if (view != null) {
                        isAnimating = true
                    }
                    view?.progress = timing.get()
                } else {
                    isSuppressed = false
                    resetAnimation()
                }
            }
            .map { }
            .toLiveData()
}
