package dvsform

import javax.inject.Provider

/** The DVS form screen's analytics. */
interface DVSFormAnalytics {
    /** The form is shown. */
    fun trackShown()

    /** The user submits the form. */
    fun trackSubmit()
}

/** Gives the screen's analytics from its [source] (as dagger's generated factory). */
class DVSFormAnalyticsFactory(private val source: Provider<DVSFormAnalytics>) : Provider<DVSFormAnalytics> {
    override fun get(): DVSFormAnalytics = source.get()
}
