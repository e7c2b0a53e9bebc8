package items

import com.quavenor.charttools.tools.data.SettingType

/** A switch of the settings page: on or off ([isEnabled]), and whether it can be changed ([isAvailable]). */
class SettingItem(val type: SettingType, val isEnabled: Boolean, val isAvailable: Boolean)
