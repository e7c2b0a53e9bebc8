package trading

import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * The price alert being set up in the trade room for the shown asset, if any. While one is present
 * the deal panel gives way to the alert panel.
 */
interface AlertProvider {

    fun alertStream(): Flowable<Optional<AssetAlert>>

    /** The trade room's one holder: the alert screens set and clear it. */
    companion object Current : AlertProvider {

        private val alert = BehaviorProcessor.createDefault<Optional<AssetAlert>>(Optional.empty())

        fun set(value: AssetAlert?) = alert.onNext(Optional.ofNullable(value))

        override fun alertStream(): Flowable<Optional<AssetAlert>> = alert.distinctUntilChanged()
    }
}
