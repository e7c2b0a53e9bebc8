package appcore

/** The app component from a Context: [app.ApplicationProvider]. */
typealias ApplicationProvider = app.ApplicationProvider
