package com.quavenor.settings.ui

import com.quavenor.settings.Section
import com.quavenor.settings.Setting
import kotlinx.coroutines.flow.combine

/**
 * With an empty settings list the combined flow completes without ever emitting a value.
 */
data class SectionState(
  val section: Section,
  val settings: List<Setting>
) {
  // Emits true while at least one setting of the section emits true
  val combinedState = combine(
      settings.map(Setting::observeFlag)
  ) { states -> states.any { it } }
}
