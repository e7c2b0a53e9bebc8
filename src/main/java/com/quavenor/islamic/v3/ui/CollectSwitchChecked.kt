/*
 * Forwards switchChecked values to OpenedStateCollector and suspends forever.
 */
package com.quavenor.islamic.v3.ui

internal suspend fun IslamicAccountLeftMenuLayout.collectSwitchChecked(viewModel: IslamicAccountViewModel): Nothing =
    switchChecked
        .collect(OpenedStateCollector(viewModel))
