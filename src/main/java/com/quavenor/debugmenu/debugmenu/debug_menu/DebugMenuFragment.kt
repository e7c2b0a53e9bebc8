/*
 * Builds a Compose debug screen: a scaffold with a row of tabs on top and a horizontal pager
 * below, both driven by the PagerState held in the view model. Tabs reads the current page to mark
 * the selected tab and place the indicator, and a tap animates the pager to that page, so swiping
 * and tapping stay in step through the one shared state. Tab titles come from the view model's
 * list of string resource ids, and colours come from the theme.
 */
package com.quavenor.debugmenu.debugmenu.debug_menu

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ui.IqThemeValues.ThemeColors
import ui.ThemeLocals

/**
 * Colours default to the current theme, so callers pass them only to override it.
 */
@Composable
internal fun Layout(viewModel: DebugMenuViewModel, colors: ThemeColors = ThemeLocals.iqTheme.current.colors) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("DebugMenuScreen"),
        topBar = {
            Tabs(viewModel.pagerState, colors, viewModel)
        },
        backgroundColor = colors.background,
    ) {
        Pager(viewModel.pagerState, viewModel)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Pager(state: PagerState, viewModel: DebugMenuViewModel) {
    // In a preview or inspection render the pager is skipped, so nothing is drawn below the tabs.
    if (LocalInspectionMode.current) {
        return
    }
    HorizontalPager(state = state) {
        when (it) {
        }
    }
}

@Composable
fun TabText(colors: ThemeColors, @StringRes id: Int) {
    Text(
        text = stringResource(id = id),
        color = colors.textPrimary
    )
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun Tabs(pagerState: PagerState, colors: ThemeColors, viewModel: DebugMenuViewModel) {
    // Reading currentPage here makes the row recompose when the page changes, which moves the
    // selection.
    val currentPage = pagerState.currentPage
    PrimaryTabRow(
        selectedTabIndex = currentPage,
        modifier = Modifier
            .height(50.dp)
            .testTag("debugTabs"),
        containerColor = colors.background,
        indicator = {
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier.tabIndicatorOffset(pagerState.currentPage, matchContentSize = true),
                color = colors.textPrimary,
            )
        },
    ) {
        // The scope is tied to this composition, so a running page animation is cancelled if the
        // tab row leaves the screen. onClick runs outside composition and needs this scope to
        // launch the suspending scroll.
        val scope = rememberCoroutineScope()
        // The tab index doubles as the page index, so the order of viewModel.tabs must match the
        // pager's page order.
        viewModel.tabs.forEachIndexed { index, titleRes ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                text = { TabText(colors, titleRes) },
            )
        }
    }
}
