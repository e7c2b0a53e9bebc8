package jobs

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** A job whose children fail on their own, without cancelling it or each other. */
fun newJob(): CompletableJob = SupervisorJob()
