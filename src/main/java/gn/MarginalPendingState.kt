package gn

/** The header state of a pending margin order, as the vertical header names it. */
typealias MarginalPendingState = details.MarginalPendingState
