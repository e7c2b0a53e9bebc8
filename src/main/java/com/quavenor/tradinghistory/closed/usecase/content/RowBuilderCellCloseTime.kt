/*
 * Turns a close time into text through TimeFormats.formatTime with false, like the blitz
 * formatter.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.util.TimeFormats

/**
 * @see com.quavenor.tradinghistory.closed.usecase.content.RowBuilder
 */
private class RowBuilderCellCloseTime : (Long) -> String {

    override fun invoke(p1: Long): String = TimeFormats.formatTime(p1, false)
}
