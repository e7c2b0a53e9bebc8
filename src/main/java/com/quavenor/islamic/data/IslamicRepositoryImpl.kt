/*
 * Serves the account by delegating requests and wrapping them in a shared live stream. That stream
 * is built from a one-off fetch plus change events. Activation and hidden-list updates pass
 * straight through to the requests. The terms link comes from the "islamic-account" feature
 * params, and the default base-URL path is used when it is unavailable.
 */
package com.quavenor.islamic.data

import com.google.gson.reflect.TypeToken
import com.quavenor.core.Core
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.rx.livestream.mappedStream
import com.quavenor.core.util.Assert
import com.quavenor.core.manager.SocketManager2
import features.FeaturesProvider
import fv.IslamicRepository
import fv.IslamicRequests
import unnamed.ClassNames

internal class IslamicRepositoryImpl(
    private val requests: IslamicRequests,
    private val balanceMediator: BalanceMediator,
    private val featuresProvider: FeaturesProvider,
    private val socket: SocketManager2,
    private val apiConfig: ApiConfig
) : IslamicRepository {

    companion object {
        val TAG = ClassNames.simpleName(IslamicRepositoryImpl::class)
    }

    /**
     * Created on first access, from the get-account call and the account-changed events, labelled
     * with TAG.
     */
    private val balanceSupplier by lazy {
        RxLiveStreamSupplier(TAG, { requests.getAccount() }, { requests.accountChanges() })
    }

    override fun accountStream() = balanceSupplier.mappedStream

    override fun activate() = requests.activate()

    override fun updateHidden(hidden: ArrayList<IslamicAccountHidden>) = requests.updateHidden(hidden)

    override fun termsLink(): String {
        val feature = featuresProvider.getFeature("islamic-account")
        // The same default path is also returned when parsing fails or the parsed termsLink is
        // null.
        return if (feature == null) {
            "${apiConfig.baseUrl}terms-and-conditions/islamic-account"
        } else {
            val gson = Core.instance.gson
            kotlin.runCatching {
                gson.fromJson<IslamicFeatureParams>(
                    feature.params,
                    object : TypeToken<IslamicFeatureParams>() {}.type
                )
            }.onFailure {
                // The failure is reported with the feature name and raw params. getOrNull then
                // yields null, which leads to the default link once Assert.fail returns.
                Assert.fail("Can't parse feature params. [name = ${feature.name}, params=${feature.params}]")
            }.getOrNull()
                ?.termsLink
                ?: "${apiConfig.baseUrl}terms-and-conditions/islamic-account"
        }
    }

    /**
     * Uses the same feature key that termsLink reads its params from.
     */
    override fun isEnabled() = featuresProvider.observeEnabled("islamic-account")
}
