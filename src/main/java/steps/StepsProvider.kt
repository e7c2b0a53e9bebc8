package steps

import com.quavenor.interface_onboarding.data.repository.step.Step
import javax.inject.Provider

/** The tour's steps, as the builder makes them on each request. */
class StepsProvider(private val builder: Provider<List<Step>>, private val variant: Int) : Provider<List<Step>> {
    override fun get(): List<Step> = builder.get()
}
