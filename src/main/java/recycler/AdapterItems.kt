package recycler

/** A list row of a delegates adapter: [com.quavenor.core.ui.widget.recyclerview.adapter.AdapterItem]. */
typealias AdapterItem = com.quavenor.core.ui.widget.recyclerview.adapter.AdapterItem

/** A delegates adapter fed with lists: [unnamed.DelegatesAdapter]. */
typealias IQAdapter = unnamed.DelegatesAdapter<Any>
