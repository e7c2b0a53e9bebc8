package com.quavenor.settings

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.quavenor.settings.ui.SectionState

/** What the trading settings screen shows ([sectionStates]) and where its clicks go ([actionHandler]). */
interface WithdrawalHistoryActions {
    val sectionStates: SnapshotStateList<SectionState>

    val actionHandler: SettingsActionHandler
}
