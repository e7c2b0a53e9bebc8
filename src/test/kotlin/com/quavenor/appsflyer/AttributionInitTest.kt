package com.quavenor.appsflyer

import com.quavenor.app.IQApp
import com.quavenor.appsflyer.lib.AppsFlyerException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start inits attribution; with no developer key in the tree the SDK stays unconfigured. */
@RunWith(RobolectricTestRunner::class)
class AttributionInitTest {

    @Test
    fun theStartsInitReportsThatThereIsNoConversionData() {
        val app = RuntimeEnvironment.getApplication() as IQApp
        app.appsFlyerDelegate.getInitResponses().test()
            .assertNoValues()
            .assertError { it is AppsFlyerException && it.message.startsWith("ConversionData is null") }
    }
}
