/*
 * Plays a looping help animation on a MotionLayout by chaining constraint-set transitions, and
 * tints its image layers with a themed foreground color. configure must run first to bind the
 * layout's views and pick the transition sequence through isGpa. start then registers this object
 * as the transition listener and launches the first transition. Each completed transition picks
 * and launches the next one until stop sends everything back to the start set. The integer state
 * is shared by the start path and the listener callbacks, and destroy stops the animation before
 * it drops every view reference.
 */
package com.ixrerex.core.face

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.ImageView

import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ixrerex.core.MobileContext
import com.ixrerex.core.R

import javax.security.auth.Destroyable

import ixrerex.core.StateOrdinals

internal class FaceHelpAnimation(context: MobileContext) : MotionLayout.TransitionListener, Destroyable {

    /**
     * Resolved once at construction; maps the foreground attribute to its color value, or to null.
     */
    private val customizations = loadCustomizations(context)

    private var isRunning: Boolean = false
    private var isConfigured: Boolean = false
    /**
     * Selects the longer transition sequence, the one that includes the flash step.
     */
    private var isGpa: Boolean = false

    // 1 is the initial state; every completed transition moves on to the next constraint set
    private var state: Int = 1
    var context: MobileContext = context
    private var container: MotionLayout? = null

    private var faceImage: ImageView? = null
    private var faceOvalMask: ImageView? = null
    private var checkmarkImage: ImageView? = null
    private var checkmarkCircleImage: ImageView? = null
    private var crosshairTopLeftImage: ImageView? = null
    private var crosshairTopRightImage: ImageView? = null
    private var crosshairBottomLeftImage: ImageView? = null
    private var crosshairBottomRightImage: ImageView? = null
    private var progressLaneImage: ImageView? = null
    private var progressBarImage: ImageView? = null

    /**
     * Stopping first sends any previous container back to its start set before the view references
     * are replaced; views missing from the new layout end up null and every later safe call skips
     * them.
     */
    @Synchronized
    fun configure(animationContainer: MotionLayout, isGpa: Boolean) {
        if (isRunning) {
            stop()
        }
        this.container = animationContainer

        faceImage = animationContainer.findViewById(R.id.iv_face)
        faceOvalMask = animationContainer.findViewById(R.id.iv_face_oval_mask)
        crosshairBottomLeftImage = animationContainer.findViewById(R.id.iv_crosshair_bl)
        crosshairBottomRightImage = animationContainer.findViewById(R.id.iv_crosshair_br)
        crosshairTopLeftImage = animationContainer.findViewById(R.id.iv_crosshair_tl)
        crosshairTopRightImage = animationContainer.findViewById(R.id.iv_crosshair_tr)
        checkmarkImage = animationContainer.findViewById(R.id.iv_checkmark)
        checkmarkCircleImage = animationContainer.findViewById(R.id.iv_checkmark_circle)
        progressLaneImage = animationContainer.findViewById(R.id.iv_progress_lane)
        progressBarImage = animationContainer.findViewById(R.id.iv_progress_bar)

        this.isGpa = isGpa
        isConfigured = true
    }

    /**
     * Only touches views bound by configure, so it has no effect before that; the color falls back
     * to black when no foreground customization was resolved.
     */
    fun applyCustomizations(animationViewContext: Context) {
        val primaryColor = customizations[R.attr.ixrerex_face_animation_foreground] ?: Color.BLACK
        container?.setBackgroundColor(Color.TRANSPARENT)
        val typedValue = TypedValue()
        val defaultThemeId = R.style.Ixrerex_Face_Animation_Customization
        // Uses the style that the view context's theme attribute points to when it resolves,
        // otherwise the default customization style.
        @StyleRes val themeId = if (animationViewContext.theme?.resolveAttribute(R.attr.ixrerex_face_animation_customization, typedValue, true) == true) {
            typedValue.data
        } else {
            defaultThemeId
        }
        val themeWrapper = ContextThemeWrapper(animationViewContext, themeId)

        // Loading the mask through the wrapper's theme lets theme attributes inside the drawable
        // resolve against the chosen customization style.
        ResourcesCompat.getDrawable(animationViewContext.resources, R.drawable.ixrerex_ic_face_oval_mask, themeWrapper.theme).let {
            faceOvalMask?.setImageDrawable(it)
        }

        // Set image layers to primary color
        crosshairTopLeftImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
        // The other three corners reuse the tinted top-left drawable, so all four share one
        // instance and its tint.
        crosshairBottomLeftImage?.setImageDrawable(crosshairTopLeftImage?.drawable)
        crosshairBottomRightImage?.setImageDrawable(crosshairTopLeftImage?.drawable)
        crosshairTopRightImage?.setImageDrawable(crosshairTopLeftImage?.drawable)
        faceImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
        checkmarkImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
        checkmarkCircleImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
        progressLaneImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
        progressBarImage?.drawable?.let { DrawableCompat.setTint(it, primaryColor) }
    }

    @Synchronized
    fun pause() {
        // While running, dims a fully opaque container to half alpha; a container already below
        // full alpha is left as it is.
        if (isRunning && isConfigured) {
            listOf(container).forEach { if (it != null && it.alpha == 1f) it.alpha = .5f }
        }
    }

    @Synchronized
    fun start() {
        // Does nothing before configure; a second call while already running is ignored.
        if (!isConfigured) return
        if (!isRunning) {
            isRunning = true
            startAppearTransition()
        }
    }

    @Synchronized
    fun stop() {
        if (!isConfigured) return
        if (isRunning) {
            // Resetting state to 1 lets the next start pass the initial-state check in
            // startAppearTransition.
            state = 1
            container?.run {
                // Reapplies the start constraint set to the start state before jumping back to it.
                R.id.start.let { updateState(it, getConstraintSet(it)) }
            }
            container?.transitionToStart()
            isRunning = false
        }
    }

    @Synchronized
    private fun startAppearTransition() {
        // Only starts from the initial state
        if (state == 1) {
            // Registering this object here is what lets onTransitionCompleted chain the
            // transitions that follow.
            container?.setTransitionListener(this)
            container?.setTransition(R.id.start, R.id.appear)
            state = 2
            isRunning = true
            // The transition runs 50 ms later on the main looper; rechecking isRunning means a
            // stop inside that window keeps it from starting.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isRunning) container?.transitionToEnd()
            }, 50)
        }
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    /**
     * Runs when each transition finishes; while running it picks the next start/end pair from
     * StateOrdinals.ordinal of the current state and launches it at once, so the branches chain
     * start, appear, align, focus, flash, success and back to start in a loop.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        if (isRunning) {
            if (isGpa) {
                when (StateOrdinals.ordinal(state)) {
                    0 -> {
                        state = 2
                        container?.setTransition(R.id.start, R.id.appear)
                    }

                    1 -> {
                        state = 3
                        container?.setTransition(R.id.appear, R.id.align)
                    }

                    2 -> {
                        state = 4
                        container?.setTransition(R.id.align, R.id.focus)
                    }

                    3 -> {
                        state = 5
                        container?.setTransition(R.id.focus, R.id.flash)
                    }

                    4 -> {
                        state = 6
                        container?.setTransition(R.id.flash, R.id.success)
                    }

                    5 -> {
                        state = 1
                        container?.setTransition(R.id.success, R.id.start)
                    }
                }
            } else {
                // This sequence has no flash step: the focus branch jumps straight to success and
                // stores 6, and there is no branch for ordinal 4.
                when (StateOrdinals.ordinal(state)) {
                    0 -> {
                        state = 2
                        container?.setTransition(R.id.start, R.id.appear)
                    }

                    1 -> {
                        state = 3
                        container?.setTransition(R.id.appear, R.id.align)
                    }

                    2 -> {
                        state = 4
                        container?.setTransition(R.id.align, R.id.focus)
                    }

                    3 -> {
                        state = 6
                        container?.setTransition(R.id.focus, R.id.success)
                    }

                    5 -> {
                        state = 1
                        container?.setTransition(R.id.success, R.id.start)
                    }
                }
            }
            // Launches whichever transition was just set; once stop has cleared isRunning, the
            // chain ends at the check above.
            container?.transitionToEnd()
        }
    }

    /**
     * Reports destroyed whenever the animation is not running, even after a plain stop.
     */
    override fun isDestroyed() = !isRunning

    override fun destroy() {
        // Stopping before the references are cleared lets the container return to its start set
        // while it can still be reached.
        stop()
        container = null
        faceImage = null
        faceOvalMask = null
        checkmarkImage = null
        checkmarkCircleImage = null
        crosshairTopLeftImage = null
        crosshairTopRightImage = null
        crosshairBottomLeftImage = null
        crosshairBottomRightImage = null
        progressLaneImage = null
        progressBarImage = null
    }

    companion object {
        /**
         * The lambda keeps the raw data of the foreground attribute, a color int, and yields null
         * for any other attribute.
         */
        private fun loadCustomizations(context: MobileContext): Map<Int, Int?> {
            return context.getCustomizations(
                R.style.Ixrerex_Face_Animation_Customization,
                R.attr.ixrerex_face_animation_customization,
                intArrayOf(
                    R.attr.ixrerex_face_animation_foreground
                )
            ) { attr: Int, value: TypedValue ->
                when (attr) {
                    R.attr.ixrerex_face_animation_foreground -> value.data
                    else -> null
                }
            }
        }
    }

}
