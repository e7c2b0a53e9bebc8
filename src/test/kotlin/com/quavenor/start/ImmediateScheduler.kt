package com.quavenor.start

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Runs work at once on the calling thread, as the trampoline does, but delayed work (a timeout or a retry's
 * wait, e.g. of a request that the started app sends) on RxJava's timer thread, so it never puts the main
 * thread to sleep.
 */
val immediate: Scheduler = Schedulers.from { it.run() }
