package fj

import android.graphics.Point
import android.view.View.MeasureSpec

/** A layout whose measured size is capped by a maximum width and height (0 is no cap). */
interface UseCase2 {
    companion object {
        /** The two measure specs with each size capped at its maximum; x is the width spec, y the height spec. */
        @JvmStatic
        fun constrainMeasureSpecs(maxWidth: Int, maxHeight: Int, widthMeasureSpec: Int, heightMeasureSpec: Int): Point =
            Point(constrain(widthMeasureSpec, maxWidth), constrain(heightMeasureSpec, maxHeight))

        private fun constrain(measureSpec: Int, max: Int): Int {
            if (max <= 0) return measureSpec
            val mode = MeasureSpec.getMode(measureSpec)
            val size = MeasureSpec.getSize(measureSpec)
            return when {
                mode == MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                size > max -> MeasureSpec.makeMeasureSpec(max, mode)
                else -> measureSpec
            }
        }
    }
}
