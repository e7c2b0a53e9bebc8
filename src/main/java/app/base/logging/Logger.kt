package app.base.logging

/** The app's log: [logging.Logger]. */
typealias Logger = logging.Logger
