package tj

/** See [com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig]. */
typealias DiffConfig<Item> = com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig<Item>
