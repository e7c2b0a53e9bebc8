package com.quavenor.tpsl.common.usecases

/** One change request for an open position; gives the id of the order it placed, or Long.MIN_VALUE when it sent nothing. */
fun interface PositionPatch {
    suspend operator fun invoke(): Long
}
