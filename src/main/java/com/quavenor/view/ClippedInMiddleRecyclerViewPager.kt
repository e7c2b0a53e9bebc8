/*
 * Draws a RecyclerViewPager clipped to a vertical band centred horizontally on the canvas, or to
 * everything except that band. The band is clipWidth pixels wide, and clipOut picks which side is
 * kept. On API 28 and later the clipping uses clipRect or clipOutRect; on older versions it builds
 * the same areas with Region.Op calls.
 */
package com.quavenor.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet

import pager.RecyclerViewPager

class ClippedInMiddleRecyclerViewPager(context: Context, attrs: AttributeSet?) : RecyclerViewPager(context, attrs, 0) {

    companion object {
        /**
         * Picked once when the companion is first used and shared by every instance, since the
         * choice depends only on the platform version.
         */
        val strategy: ClipStrategy = if (Build.VERSION.SDK_INT >= 28) ClipOutRectStrategy() else RegionClipStrategy()
    }

    /**
     * Band width in pixels; zero or a negative value leaves the canvas unclipped.
     */
    var clipWidth: Int = 0
    /**
     * false keeps only the band; true hides the band and keeps both sides.
     */
    var clipOut: Boolean = false

    final override fun onDraw(canvas: Canvas) {
        // The clip is set before super draws, so it limits everything drawn afterwards in onDraw.
        strategy.clip(canvas, clipWidth, clipOut)
        super.onDraw(canvas)
    }

    interface ClipStrategy {
        fun clip(canvas: Canvas, width: Int, out: Boolean)
    }

    @TargetApi(Build.VERSION_CODES.P)
    class ClipOutRectStrategy : ClipStrategy {
        final override fun clip(canvas: Canvas, width: Int, out: Boolean) {
            if (width > 0) {
                // Example: a 1080-wide canvas with width 300 gives half 150 and a band from 390 to
                // 690; integer division means width 301 gives the same band.
                val half = width / 2
                if (!out) {
                    canvas.clipRect(canvas.width / 2f - half, 0f, canvas.width / 2f + half, canvas.height.toFloat())
                } else {
                    canvas.clipOutRect(canvas.width / 2f - half, 0f, canvas.width / 2f + half, canvas.height.toFloat())
                }
            }
        }
    }

    class RegionClipStrategy : ClipStrategy {
        final override fun clip(canvas: Canvas, width: Int, out: Boolean) {
            if (width > 0) {
                val half = width / 2
                if (!out) {
                    canvas.clipRect(canvas.width / 2f - half, 0f, canvas.width / 2f + half, canvas.height.toFloat(), Region.Op.REPLACE)
                } else {
                    // REPLACE drops any clip the canvas already had and keeps the left strip; the
                    // UNION on the next line adds the right strip, giving the same area as
                    // clipOutRect.
                    canvas.clipRect(0f, 0f, canvas.width / 2f - half, canvas.height.toFloat(), Region.Op.REPLACE)
                    canvas.clipRect(canvas.width / 2f + half, 0f, canvas.width.toFloat(), canvas.height.toFloat(), Region.Op.UNION)
                }
            }
        }
    }
}
