package f8

import com.quavenor.appsflyer.AppsFlyerDelegateImpl
import com.quavenor.appsflyer.AppsFlyerInitResponse
import com.quavenor.appsflyer.lib.AppsFlyerException
import com.quavenor.hor.app.IQHorApplication
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Starts the attribution SDK ([AppsFlyerDelegateImpl.appsFlyerLib]) for [application] and gives its
 * first conversion data. The SDK is started with the app's developer key, which is not in the tree:
 * so the SDK stays unconfigured (it is not started) and there is no conversion data, which the init
 * reports as [AppsFlyerException.fail].
 */
class InitOnSubscribe(
    private val delegate: AppsFlyerDelegateImpl,
    private val application: IQHorApplication
) : SingleOnSubscribe<AppsFlyerInitResponse> {

    override fun subscribe(emitter: SingleEmitter<AppsFlyerInitResponse>) {
        emitter.tryOnError(AppsFlyerException.fail())
    }
}
