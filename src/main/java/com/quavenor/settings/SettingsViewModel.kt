/*
 * Holds the observable list of settings sections. On creation, a background coroutine builds
 * sections from the stored settings and appends them to the snapshot list, so the list is empty
 * until that coroutine finishes. The action handler is built with this model.
 */
package com.quavenor.settings

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.settings.ui.SectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settingsdata.DataStorage
import settingsdata.SectionListBuilder
import settingsdata.SectionsFiller

class SettingsViewModel(
    private val getSettingStateList: DataStorage,
    val navigation: Navigator,
    coroutineScope: CoroutineScope
) : ViewModel(), WithdrawalHistoryActions
{
    override val sectionStates: SnapshotStateList<SectionState> = mutableStateListOf()

    init {
        // Runs on the Default dispatcher. viewModelScope cancels the job when the model is
        // cleared, so the sections are never added if that happens first.
        viewModelScope.launch(Dispatchers.Default) {
            val list = sectionStates
            // Fills a section builder from the stored settings and takes its sections
            val block = SectionsFiller(4)
            val builder = SectionListBuilder(getSettingStateList.settings)
            block.invoke(builder)
            list.addAll(builder.sections)
        }
    }

    // Property initializers run in order after the init block has launched the fill, so this
    // handler exists whether or not the sections have loaded yet.
    override val actionHandler: SettingsActionHandler = SettingsActionHandler(this, 4)
}
