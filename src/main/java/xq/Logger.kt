package xq

/** The app's log: [logging.Logger]. */
typealias Logger = logging.Logger
