package instrumentsfeature

/** The instruments part of the app as the asset-info view model names it. */
typealias InstrumentsComponent = instrumentscomponent.InstrumentsComponentHolder
