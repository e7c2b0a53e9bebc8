package store

/** The margin panel's price store: [margindata.DataStore]. */
typealias DataStore = margindata.DataStore
