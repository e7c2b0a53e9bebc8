package com.quavenor.start

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/** What Android does at process start and Robolectric leaves out: it creates the manifest's providers. */
object AndroidHost {

    /** Runs androidx.startup's provider (WorkManager, process lifecycle); it initializes each component once per process. */
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.quavenor.androidx-startup")
    }
}
