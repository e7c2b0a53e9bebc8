package unnamed

import com.quavenor.chat.Resourcer
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.view.toppanel.ITopPanelFormatter

/** Gives the top panel's formatter of an instrument type. */
interface TopPanelFormatterFactory {
    fun create(resourcer: Resourcer, instrumentType: InstrumentType): ITopPanelFormatter
}
