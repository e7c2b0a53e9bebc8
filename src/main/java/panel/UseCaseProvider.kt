package panel

import com.quavenor.instrument.delegates.DelegateIdProvider

/** The use cases of the instrument panel. */
interface UseCaseProvider {

    /** The rules that pick the panel delegate of an instrument, combined. */
    fun delegateIdProvider(): DelegateIdProvider
}
