package functions

/** An action of three arguments. */
typealias Action3<A, B, C, R> = (A, B, C) -> R
