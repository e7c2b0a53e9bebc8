package dependencies

/** The trade room tabs' dependency set: [rightpaneldi.RightPanelBinderComponentImpl.TabsDependencies]. */
typealias TabsDependencies = rightpaneldi.RightPanelBinderComponentImpl.TabsDependencies
