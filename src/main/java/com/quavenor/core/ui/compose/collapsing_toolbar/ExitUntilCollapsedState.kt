/*
 * Holds a collapsing toolbar's height as Compose state and changes it from list scroll deltas. The
 * constructor checks the range and clamps the starting height. consumeScroll then changes the
 * height only while the list is at its very top, and records in lastConsumed how much of the delta
 * it used. Saver keeps the bounds and the current height so the state survives recreation.
 */
package com.quavenor.core.ui.compose.collapsing_toolbar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import toolbar.CollapsingToolbarState

/**
 * Toolbar state that collapses until its lowest height is reached.
 *
 * @param heightRange The range of heights the toolbar can take; the lower bound must be >= 0.
 * @param initialHeight The initial height of the toolbar.
 */
@Stable
internal class ExitUntilCollapsedState(
    heightRange: IntRange,
    initialHeight: Float
) : CollapsingToolbarState {
    private val minHeight: Int
    private val maxHeight: Int
    private val heightRange: Int
    private val heightState: MutableState<Float>

    /**
     * Height change from the latest consumeScroll call; it is positive when the toolbar shrank and
     * zero when the list was not at the top.
     */
    override var lastConsumed = 0f
        private set

    init {
        val first = heightRange.first
        val last = heightRange.last
        require(first >= 0 && last >= first) {
            "The lowest height value must be >= 0 and the highest height value must be >= the lowest value."
        }

        minHeight = first
        maxHeight = last
        this.heightRange = maxHeight - minHeight
        // The height is clamped from 0 up to the span between the bounds, not to the bounds
        // themselves. Structural equality skips recomposition when an equal value is written.
        heightState = mutableStateOf(initialHeight.coerceIn(0f, this.heightRange.toFloat()), structuralEqualityPolicy())
    }

    override fun consumeScroll(listState: LazyListState, delta: Float) {
        if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
            val prevHeight = currentHeight
            val newHeight = (currentHeight - delta).coerceIn(0f, heightRange.toFloat())
            heightState.value = newHeight
            // The clamped height is read back after the write. With a span of 200, a height of 150
            // and a delta of 80 this gives 80. With a delta of 200 the height stops at 0, so this
            // gives 150.
            lastConsumed = prevHeight - currentHeight
        } else {
            lastConsumed = 0f
        }
    }

    /**
     * The current height of the toolbar using this state.
     */
    val currentHeight: Float
        get() = heightState.value

    companion object {
        val Saver: Saver<ExitUntilCollapsedState, Any> = mapSaver<ExitUntilCollapsedState>(
            save = { mapOf(it::minHeight.name to it.minHeight, it::maxHeight.name to it.maxHeight, it::currentHeight.name to it.currentHeight) },
            restore = { ExitUntilCollapsedState(it[ExitUntilCollapsedState::minHeight.name] as Int..it[ExitUntilCollapsedState::maxHeight.name] as Int, it[ExitUntilCollapsedState::currentHeight.name] as Float) }
        )
    }
}
