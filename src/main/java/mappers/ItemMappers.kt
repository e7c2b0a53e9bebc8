package mappers

import com.quavenor.R
import delegates.AdapterItem
import listitems.ScriptItem

/**
 * The scripts list's rows: the scripts, then the fixed row under them (layout tools_item_scripts_footer,
 * drawn by the list's layout delegate). The int stands where the compiled code passed its lambda's index.
 */
class ItemMappers(@Suppress("UNUSED_PARAMETER") kind: Int) : (List<ScriptItem>) -> List<AdapterItem> {
    override fun invoke(scripts: List<ScriptItem>): List<AdapterItem> = scripts + FooterItem

    /** The fixed row. */
    private object FooterItem : sj.AdapterItem<Long> {
        override val id: Long = -1L
        override val viewType: Int = R.layout.tools_item_scripts_footer
    }
}
