package appcomponent

/** The app component from a Context: [app.ApplicationProvider]. */
typealias AppComponentProvider = app.ApplicationProvider
