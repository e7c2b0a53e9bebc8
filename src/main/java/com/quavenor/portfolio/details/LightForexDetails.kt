/*
 * Draws the light-forex details in one scrolling column. Four view model flows are collected into
 * Compose state, so the screen recomposes on each emission. The id label, chosen by
 * params.isLong(), serves both as the id button's text and as the clipboard title passed to
 * copyPositionIdHandler. The Close/Cancel and Chart buttons are composed only while the docked
 * keypad is not visible.
 */
package com.quavenor.portfolio.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.DetailsItem
import com.quavenor.portfolio.details.lightforex.LightForexDetailsViewModel
import com.quavenor.widgets_compose.DockStateImpl

/**
 * The light-forex details of [params]: the top bar, the header rows, the PnL and the info rows of
 * [viewModel], the deal's id (tap copies it) and its Close and Chart actions. While the docked
 * keypad ([dockState]) is shown the actions make room for it.
 */
@Composable
fun LightForexDetails(params: DetailsParams, viewModel: LightForexDetailsViewModel, dockState: DockStateImpl) {
    // Every flow starts from an empty value. Until the first emission, the title falls back to the
    // generic string, and no header rows, PnL line or info rows are drawn.
    val topBar by viewModel.topBarData.collectAsState(initial = null)
    val header by viewModel.headerData.collectAsState(initial = emptyList())
    val pnl by viewModel.pnl.collectAsState(initial = null)
    val info by viewModel.infoData.collectAsState(initial = emptyList())
    // A long position counts as an order here: it gets the order id label and the Cancel order
    // action instead of Close trade.
    val idLabel = stringResource(if (params.isLong()) R.string.order_id else R.string.portfolio_details_position_id)
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(topBar?.title ?: stringResource(R.string.portfolio_details_title))
        // An empty subtitle is skipped, so it leaves no blank line.
        topBar?.subtitle?.takeIf { it.isNotEmpty() }?.let { Text(it) }
        header.forEach { DetailsRowView(it) }
        // The PnL line is drawn only after the pnl flow has emitted a non-null value.
        pnl?.let { Text(stringResource(R.string.portfolio_details_pnl) + " " + CurrencyFormatter.formatCurrencyPrice(it.pnl)) }
        info.forEach { DetailsRowView(it) }
        OutlinedButton(onClick = { viewModel.copyPositionIdHandler(idLabel) }) { Text("$idLabel ${params.positionId}") }
        // While the keypad is visible, the whole action row is left out of composition, which
        // frees its space.
        if (!dockState.isVisible()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = viewModel.closeTradeHandler) {
                    Text(stringResource(if (params.isLong()) R.string.portfolio_details_cancel_order else R.string.portfolio_details_close_trade))
                }
                OutlinedButton(onClick = viewModel.openChartHandler) { Text(stringResource(R.string.portfolio_details_open_chart)) }
            }
        }
    }
}

/**
 * Each row shows the item's title at the start and its value at the end, pushed apart by
 * SpaceBetween.
 */
@Composable
private fun DetailsRowView(item: DetailsItem) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(item.title)
        Text(item.value)
    }
}
