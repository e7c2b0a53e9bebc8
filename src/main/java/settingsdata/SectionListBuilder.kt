package settingsdata

import com.quavenor.settings.Section
import com.quavenor.settings.Setting
import com.quavenor.settings.ui.SectionState

/** Puts the screen's sections together from the [settings] by id; ids without a setting are left out. */
class SectionListBuilder(private val settings: Map<String, Setting>) {

    val sections = ArrayList<SectionState>()

    fun section(section: Section, ids: List<String>) {
        val rows = ids.mapNotNull(settings::get)
        if (rows.isNotEmpty()) sections.add(SectionState(section, rows))
    }
}
