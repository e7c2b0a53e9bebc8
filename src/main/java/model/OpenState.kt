package model

/** The header state of an open option, as the landscape header names it. */
typealias OpenState = details.OpenState
