package appdi

/** The app component from a Context: [app.ApplicationProvider]. */
typealias ApplicationProvider = app.ApplicationProvider
