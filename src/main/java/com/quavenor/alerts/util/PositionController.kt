/*
 * Builds show and hide animations for a view placed beside an anchor, with the direction code
 * choosing the pivot corner and the side the view slides in from. Subclasses only supply the
 * anchor id and direction. Each companion function sets the view's pivot and returns an
 * AnimatorSet that is not started, so the caller must start it. The pivot uses the view's current
 * width and height, so the view should already be measured.
 */
package com.quavenor.alerts.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import androidx.annotation.IdRes
import com.quavenor.R
import ne.applyDuration
import ne.dimenPx
import xe.Interpolators

abstract class PositionController(@IdRes val anchorId: Int, val direction: Int) {

    companion object {

        fun showAnimation(controller: PositionController, view: View): AnimatorSet {
            return AnimatorSet().apply {
                var x = 0f
                var y = 0f

                // The slide distance is the dp12 dimension in pixels. By default the view starts
                // at the negative offset, entering from the left. Directions 1 and 2 use the
                // positive offset, so the view enters from the right.
                val offset = dimenPx(R.dimen.dp12, view)
                var translationX = -offset
                // Directions 1 and 2 pivot on the right edge, 2 and 3 on the bottom edge
                when (controller.direction) {
                    1 -> {
                        x = view.width.toFloat()
                        translationX = offset
                    }
                    3 -> y = view.height.toFloat()
                    2 -> {
                        x = view.width.toFloat()
                        y = view.height.toFloat()
                        translationX = offset
                    }
                }

                // Any other direction, including 0, leaves both pivot values at 0, so the view
                // scales around its top-left corner.
                view.pivotX = x
                view.pivotY = y

                // Fades in from transparent, slides back to translation 0 and grows from half size
                // to full size, all at the same time.
                playTogether(ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationX, 0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f)))
                applyDuration(350)
                interpolator = Interpolators.standard
            }
        }

        fun hideAnimation(controller: PositionController, view: View): AnimatorSet {
            return AnimatorSet().apply {
                var x = 0f
                var y = 0f

                when (controller.direction) {
                    1 -> x = view.width.toFloat()
                    3 -> y = view.height.toFloat()
                    2 -> {
                        x = view.width.toFloat()
                        y = view.height.toFloat()
                    }
                }

                view.pivotX = x
                view.pivotY = y

                // Each property gets only an end value, so alpha and scale animate from their
                // current values down to 0 and 0.7. Translation is left as it is.
                playTogether(ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.7f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.7f)))
                applyDuration(350)
                interpolator = Interpolators.standard
            }
        }
    }
}
