/*
 * Turns an open time into text the same way as the close-time cell, using formatTime with false.
 */
package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.util.TimeFormats

/**
 * @see com.quavenor.tradinghistory.closed.usecase.content.RowBuilder
 */
private class RowBuilderCellOpenTime : (Long) -> String {

    override fun invoke(p1: Long): String = TimeFormats.formatTime(p1, false)
}
