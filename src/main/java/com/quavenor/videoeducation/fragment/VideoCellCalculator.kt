/*
 * Works out how many video cells fit across a RecyclerView and how big each cell is. It uses the
 * view's measured width minus its horizontal padding, plus fixed thumbnail and spacing dimensions.
 * calculate must run after the view is measured, because it reads measuredWidth. It then leaves
 * its results in the mutable spacing, columnCount and cellSize fields for callers to read.
 * Resources are looked up on the first call and reused afterwards.
 */
package com.quavenor.videoeducation.fragment

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.graphics.Size

class VideoCellCalculator {
    var resources: Resources? = null
    var spacing: Int = 0
    var columnCount: Int = 0
    var cellSize: Size? = null

    fun calculate(recyclerView: RecyclerView) {
        if (resources == null) {
            resources = recyclerView.resources
        }

        val availableWidth = recyclerView.measuredWidth - recyclerView.paddingLeft - recyclerView.paddingRight

        val thumbnailWidth = resources!!.getDimensionPixelSize(R.dimen.dp160)
        val thumbnailHeight = resources!!.getDimensionPixelSize(R.dimen.dp86)
        spacing = resources!!.getDimensionPixelSize(R.dimen.dp10)

        // drop a column when the leftover width cannot hold the gaps between columns
        columnCount = availableWidth / thumbnailWidth
        // For example, 325px available with 160px thumbnails and 10px spacing gives 2 columns, but
        // the 5px leftover is less than one 10px gap, so this drops to 1.
        if (availableWidth - columnCount * thumbnailWidth < spacing * (columnCount - 1)) {
            columnCount -= 1
        }
        // Two columns is the floor even when cells must then be narrower than a thumbnail,
        // including when the width is below one thumbnail and the count starts at 0.
        if (columnCount < 2) {
            columnCount = 2
        }

        val aspect = thumbnailWidth.toFloat() / thumbnailHeight
        // For example, 500px available, 160x86 thumbnails and 10px spacing give 3 columns, width
        // 160 and height 86.
        val width = (availableWidth - spacing * (columnCount - 1)) / columnCount
        // The height keeps the thumbnail aspect ratio, and toInt truncates any fraction.
        val height = (width / aspect).toInt()
        cellSize = Size(width, height)
    }

    companion object
}
