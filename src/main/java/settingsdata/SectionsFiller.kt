package settingsdata

import com.quavenor.settings.SettingsSectionsFactory

/** Fills a section builder with the screen's layout ([SettingsSectionsFactory.LAYOUT]). */
class SectionsFiller(private val kind: Int) : (SectionListBuilder) -> Unit {
    override fun invoke(builder: SectionListBuilder) = SettingsSectionsFactory.fill(builder)
}
