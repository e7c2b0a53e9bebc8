package components

/** The app component from a Context: [app.ApplicationProvider]. */
typealias AppComponentProvider = app.ApplicationProvider
