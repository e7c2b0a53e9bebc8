package com.quavenor.portfolio.details

/** How saving a deal's changes from its details screen ended. */
sealed class SavingResult {
    object Success : SavingResult()

    data class Failure(val error: Throwable) : SavingResult()
}
