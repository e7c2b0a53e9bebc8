/*
 * Shows a modal bottom sheet listing freeze periods, but only while the supplied list state is
 * expanded. Tapping a row reports that row's period. Tapping the dimmed backdrop reports the
 * period already marked selected. The sheet never changes the state itself, so the callback must
 * update or collapse it. Each row has a title that takes the spare width, a formatted date, and a
 * check icon that appears only on the selected period.
 */
package com.quavenor.staking.transfer_money.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.ui.compose.clickableArea
import com.quavenor.core.util.formatDate
import freezeperiod.FreezePeriod
import freezeperiod.FreezePeriodListState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StakingFreezePeriodBottomSheet(
    periodListState: State<FreezePeriodListState>,
    onFreezePeriodSelected: (FreezePeriod) -> Unit,
) {
    // Reading the State here subscribes this composable, so a new list state recomposes the sheet;
    // when collapsed, nothing is emitted at all.
    val value = periodListState.value
    if (!value.expanded) return

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.mask_color))
            .clickableArea { onFreezePeriodSelected(value.periods.first { it.isSelected }) },
        contentAlignment = Alignment.BottomCenter,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                    )
                )
                .background(colorResource(id = R.color.common_custom_bg)),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The sticky header keeps the title pinned while rows scroll under it; this API needs
            // the ExperimentalFoundationApi opt-in declared above.
            stickyHeader(
                key = "HEADER_KEY",
                contentType = { "HEADER_TYPE" },
            ) { Header() }

            // No key is given, so rows are identified by position in the periods list.
            items(
                items = value.periods,
            ) {
                FreezePeriodItem(
                    period = it,
                    onFreezePeriodSelected = onFreezePeriodSelected,
                )
            }
        }
    }
}

@Composable
fun Header() {
    Box(
        modifier = Modifier
            .height(48.dp),
        contentAlignment = (Alignment.CenterStart)
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = stringResource(id = R.string.staking_freeze_period_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.text_primary),
            textAlign = TextAlign.Start,
        )
    }
}

@Composable
fun FreezePeriodItem(
    period: FreezePeriod,
    onFreezePeriodSelected: (FreezePeriod) -> Unit,
) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = if (period.isSelected) R.color.card_custom_bg_active else R.color.common_custom_bg)
            )
            .clickableArea { onFreezePeriodSelected(period) }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Title comes first and takes the weight, so the date and optional icon stay pushed
        // against the row's end.
        TitleText(period)
        SubtitleText(period)
        SelectedIcon(period)
    }
}

@Composable
fun RowScope.TitleText(period: FreezePeriod) {
    Text(
        modifier = Modifier
            .weight(1f)
            .padding(end = 12.dp),
        text = period.title,
        fontSize = 16.sp,
        color = colorResource(id = R.color.light_custom_light),
    )
}

@Composable
fun SubtitleText(period: FreezePeriod) {
    Text(
        modifier = Modifier
            .padding(end = 12.dp),
        text = formatDate(period.date, 2, 2),
        fontSize = 16.sp,
        color = colorResource(id = R.color.light_custom_light),
    )
}

@Composable
fun SelectedIcon(period: FreezePeriod) {
    // Unselected rows emit nothing here, so their date sits at the end padding, while a selected
    // row's date is shifted left by the 20dp icon.
    if (period.isSelected) {
        Icon(
            modifier = Modifier
                .size(20.dp),
            painter = painterResource(id = R.drawable.ic_checked),
            contentDescription = null,
        )
    }
}
