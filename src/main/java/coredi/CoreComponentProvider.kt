package coredi

import app.ApplicationProvider

/** The app component from a Context: [app.ApplicationProvider]. */
typealias CoreComponentProvider = app.ApplicationProvider
