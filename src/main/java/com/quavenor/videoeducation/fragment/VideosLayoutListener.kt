/*
 * Runs once after the first layout of the videos screen. It derives a grid column count and cell
 * size from the videos list's measured width. It then attaches adapters, a grid layout manager and
 * spacing decorations to the videos and tags lists. Finally it subscribes the adapters and search
 * UI to the view model helper's search state, items and tags data, bound to the fragment's view
 * lifecycle.
 */
package com.quavenor.videoeducation.fragment

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.quavenor.R
import com.quavenor.core.graphics.Size
import com.quavenor.videoeducation.component.TagsAdapter
import com.quavenor.videoeducation.component.VideoItemsAdapter
import unnamed.ColorResolver
import unnamed.GridSpacingDecoration
import unnamed.SearchStateUpdater
import unnamed.SpacingDecoration
import unnamed.TagClickHandler
import unnamed.TagsUpdater
import unnamed.VideoItemsUpdater
import unnamed.VideoSpanSizeLookup
import unnamed.VideosBinding

class VideosLayoutListener(
    private val layout: LinearLayout,
    private val fragment: VideosFragment,
    private val binding: VideosBinding
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first keeps later layout passes from rebuilding adapters and
        // stacking extra item decorations.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val viewModel = fragment.viewModel
        val calculator = VideoCellCalculator()
        val videosList = binding.videosList
        val tagsList = binding.tagsList
        if (calculator.resources == null) {
            calculator.resources = videosList.resources
        }
        val availableWidth = videosList.measuredWidth - videosList.paddingLeft - videosList.paddingRight
        val cellWidth = calculator.resources!!.getDimensionPixelSize(R.dimen.dp160)
        val cellHeight = calculator.resources!!.getDimensionPixelSize(R.dimen.dp86)
        val cellSpacing = calculator.resources!!.getDimensionPixelSize(R.dimen.dp10)
        calculator.spacing = cellSpacing
        // One column less when the remaining width can't hold the gaps between columns; at least two columns
        var columns = availableWidth / cellWidth
        // For example, with width 490, cell 160 and gap 10, three columns leave 10 px but need 20
        // for two gaps, so two columns are used.
        if (availableWidth - columns * cellWidth < cellSpacing * (columns - 1)) {
            columns -= 1
        }
        calculator.spanCount = columns
        if (columns < 2) {
            calculator.spanCount = 2
            columns = 2
        }
        val aspectRatio = cellWidth.toFloat() / cellHeight
        // Cells stretch to fill the width while keeping the cellWidth:cellHeight ratio. For 490 px
        // and 2 columns: (490 - 10) / 2 = 240 wide and 240 / (160 / 86) ≈ 129 tall.
        val itemWidth = (availableWidth - cellSpacing * (columns - 1)) / columns
        val size = Size(itemWidth, (itemWidth / aspectRatio).toInt())
        val spanCount = calculator.spanCount
        val spacing = calculator.spacing

        val adapter = VideoItemsAdapter(
            size,
            ColorResolver.getDimension(binding, R.dimen.dp6),
            VideoClickListener(fragment)
        )
        videosList.adapter = adapter
        videosList.layoutManager = GridLayoutManager(fragment.requireContext(), spanCount).apply {
            spanSizeLookup = VideoSpanSizeLookup(adapter, spanCount)
        }
        videosList.addItemDecoration(GridSpacingDecoration(spanCount, spacing))
        tagsList.addItemDecoration(SpacingDecoration(ColorResolver.getDimension(binding, R.dimen.dp8)))

        val tagsAdapter = TagsAdapter(TagClickHandler(viewModel))
        tagsList.adapter = tagsAdapter

        // Each observer is registered only if videosHelper is non-null at this moment; a helper
        // set later is not picked up here.
        viewModel.videosHelper?.searchState?.observe(
            fragment.viewLifecycleOwner,
            Observer(SearchStateUpdater(2, binding, fragment))
        )
        viewModel.videosHelper?.itemsData?.observe(
            fragment.viewLifecycleOwner,
            Observer(VideoItemsUpdater(adapter, 6))
        )
        viewModel.videosHelper?.tagsData?.observe(
            fragment.viewLifecycleOwner,
            Observer(TagsUpdater(3, tagsAdapter, binding))
        )
    }
}
