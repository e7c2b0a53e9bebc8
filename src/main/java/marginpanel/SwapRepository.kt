package marginpanel

/** The margin panel's navigations: [margindata.Navigations]. */
typealias SwapRepository = margindata.Navigations
