package model

/** The header state of an open margin position, as the vertical header names it. */
typealias MarginalOpenState = details.MarginalOpenState
