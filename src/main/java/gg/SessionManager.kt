package gg

/** The app's session records: [qc.SessionStore]. */
typealias SessionManager = qc.SessionStore
