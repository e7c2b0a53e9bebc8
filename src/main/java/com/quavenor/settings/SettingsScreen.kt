package com.quavenor.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.settings.ui.SectionState

/** The trading settings: each section's title and the rows of the settings the user has. */
@Composable
fun SettingsScreen(model: WithdrawalHistoryActions) {
    LazyColumn(modifier = Modifier.fillMaxWidth().testTag("SettingsScreen")) {
        items(model.sectionStates) { section -> SectionContent(section, model.actionHandler) }
    }
}

@Composable
private fun SectionContent(section: SectionState, handler: SettingsActionHandler) {
    Text(
        text = stringResource(section.section.title),
        color = Color(0xFF8A93A6),
        fontSize = 13.sp,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp)
    )
    section.settings.forEach { setting -> SettingRow(setting, handler) }
}

@Composable
private fun SettingRow(setting: Setting, handler: SettingsActionHandler) {
    val available by setting.isAvailable.collectAsState(initial = false)
    if (!available) return
    val checked by setting.observeFlag.collectAsState(initial = false)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { handler.onClick(setting, !checked) }
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag(setting.id)
    ) {
        Text(text = stringResource(setting.title), color = Color.White, modifier = Modifier.weight(1f))
        if (setting.opensScreen) {
            Text(text = "›", color = Color.White, fontSize = 20.sp)
        } else {
            Switch(checked = checked, onCheckedChange = { handler.onClick(setting, it) })
        }
    }
}
