package logging

/** The app's log under another name: [Logger]. */
typealias AppLog = Logger
