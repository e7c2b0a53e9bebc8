package com.quavenor.debugmenu.debugmenu.feature.v2

/** The debug console's feature list: the search query, the rows it lets through and the actions. */
interface DebugConsoleFeatureListViewModel {
    val query: String
    val visibleItems: List<DebugConsoleFeatureViewModel>
    val onQueryChanged: (String) -> Unit
    val clearAction: () -> Unit
    val applyAction: () -> Unit
}
