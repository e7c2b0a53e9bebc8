package settingsdata

import com.quavenor.settings.Setting

/** The trading settings by id, as the settings graph builds them. */
class DataStorage(val settings: Map<String, Setting>)
