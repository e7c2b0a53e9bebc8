package com.quavenor.tpsl.common.usecases

/**
 * Sends the changes of a position one after another, in the given order; a failed change stops
 * the rest and is thrown to the caller. Gives the ids of the orders that were placed.
 */
class PatchPositionUseCaseImpl {

    suspend fun execute(vararg patches: PositionPatch): List<Long> =
        patches.map { it() }.filter { it != Long.MIN_VALUE }
}
