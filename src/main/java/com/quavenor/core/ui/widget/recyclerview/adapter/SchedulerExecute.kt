package com.quavenor.core.ui.widget.recyclerview.adapter

import io.reactivex.Scheduler

/** Runs [task] once on this scheduler. */
internal fun Scheduler.execute(task: Runnable) {
    scheduleDirect(task)
}
