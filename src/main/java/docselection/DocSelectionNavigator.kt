package docselection

/** Where the DVS document-type screen leads (its navigation channel's target). */
interface DocSelectionNavigator
