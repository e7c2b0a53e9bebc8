package rightpanel

/** The right panel's shared state: [com.quavenor.fragment.rightpanel.RightPanelViewModel]. */
typealias RightPanelViewModel = com.quavenor.fragment.rightpanel.RightPanelViewModel
