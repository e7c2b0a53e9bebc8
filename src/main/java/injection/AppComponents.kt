package injection

/** The app component from a Context: [app.ApplicationProvider]. */
typealias AppComponents = app.ApplicationProvider
