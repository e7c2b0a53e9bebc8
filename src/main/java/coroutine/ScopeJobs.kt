package coroutine

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** Jobs for coroutine scopes that a view owns. */
object ScopeJobs {
    /** A job whose children fail on their own, without cancelling each other. */
    fun newJob(): CompletableJob = SupervisorJob()
}
