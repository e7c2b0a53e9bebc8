package com.quavenor.tpsl

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/** Runs [block] later on this scheduler (on the main one: a later main-thread message). */
internal fun Scheduler.post(block: () -> Unit): Disposable = scheduleDirect(block)
