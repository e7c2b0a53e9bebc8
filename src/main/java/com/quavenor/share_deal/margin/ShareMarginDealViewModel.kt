/*
 * Builds the screen model for sharing a margin position: a private factory gathers the account,
 * the balance currency and analytics from the hosting context, then builds the data, QR-code,
 * sharing and image-setting use cases from the asset, position and share parameters and passes
 * them to the ViewModel. The companion get() is the entry point; it scopes the instance to the
 * fragment's ViewModelStore, so the factory and the init-time click event run only when no
 * instance exists yet.
 */
package com.quavenor.share_deal.margin

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal.ShareDealParams
import com.quavenor.share_deal.usecase.ShareDealSharingUseCaseImpl
import com.quavenor.share_deal_api.ShareDealAnalyticsSource
import le.AppContextFactory
import di.DisposableContainer
import sharedealanalytics.ShareDealAnalytics
import sharedealanalytics.ShareDealAnalyticsComponent
import sharedealusecases.ShareDealDataUseCaseImpl
import sharedealusecases.ShareDealImageSettingUseCase
import sharedealusecases.ShareDealQrCodeUseCase
import ne.BackPressedHelper
import viewmodel.BaseViewModel

class ShareMarginDealViewModel(
    application: Application,
    val position: Position,
    source: ShareDealAnalyticsSource,
    private val analytics: ShareDealAnalytics,
    val shareDealDataUseCaseImpl: ShareDealDataUseCaseImpl,
    val shareDealQrCodeUseCase: ShareDealQrCodeUseCase,
    val shareDealSharingUseCase: ShareDealSharingUseCaseImpl,
    shareDealImageSettingUseCase: ShareDealImageSettingUseCase
) : BaseViewModel(application) {

    init {
        // registerUseCase hands the sharing use case, which was given the factory's
        // DisposableContainer, to BaseViewModel.
        registerUseCase(shareDealSharingUseCase)

        // Sent from init, so the click is logged once per ViewModel instance and not again when a
        // retained instance is reused after a configuration change; the position's open time, as
        // text, is passed as the id.
        analytics.trackShareDealClick(source, position.openTime.toString())
    }

    companion object {
        fun get(
            source: ShareDealAnalyticsSource,
            f: IQFragment,
            asset: Asset,
            position: Position,
            params: ShareDealParams
        ): ShareMarginDealViewModel {
            val vmFactory = ViewModelFactory(f, asset, position, params, source)
            // ViewModelProvider returns the stored instance if one exists, and in that case the
            // new factory and its arguments are not used.
            return ViewModelProvider(f.viewModelStore, vmFactory)[ShareMarginDealViewModel::class.java]
        }

        private class ViewModelFactory(
            val fragment: IQFragment,
            val asset: Asset,
            val position: Position,
            val params: ShareDealParams,
            val source: ShareDealAnalyticsSource
        ) : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The application is taken from the host context's applicationContext, and the
                // cast assumes it is an Application.
                val application = BackPressedHelper.hostContext(fragment).applicationContext as Application
                val commonDeps = AppContextFactory.create(BackPressedHelper.hostContext(fragment))

                val iqAccount: IQAccount = commonDeps.account
                val assetData: BalanceData? =
                    commonDeps.balanceMediator().findBalanceById(position.balanceId)
                // When no balance matches position.balanceId, the lookup yields null and
                // Currency.EMPTY is used, so creation does not fail.
                val assetCurrency: Currency = assetData?.currency ?: Currency.EMPTY
                val shareDealAnalytics = ShareDealAnalyticsComponent.create(
                    ApplicationProvider.from(BackPressedHelper.hostContext(fragment))
                ).analytics()
                // A fresh container is made for each ViewModel and handed only to the sharing use
                // case.
                val disposables = DisposableContainer()

                val shareDealDataUseCaseImpl = ShareDealDataUseCaseImpl(
                    asset = asset,
                    position = position,
                    assetCurrency = assetCurrency,
                    params = params,
                    iqAccount = iqAccount
                )

                val shareDealQrCodeUseCaseImpl = ShareDealQrCodeUseCase(
                    iqAccount = iqAccount,
                    params = params
                )

                val shareDealSharingUseCaseImpl = ShareDealSharingUseCaseImpl(
                    application = application,
                    params = params,
                    iqAccount = iqAccount,
                    position = position,
                    disposables = disposables
                )

                val shareDealImageSettingUseCaseImpl = ShareDealImageSettingUseCase()

                // create ignores modelClass and always builds ShareMarginDealViewModel, so the
                // unchecked cast holds only because get() requests that class.
                @Suppress("UNCHECKED_CAST")
                return ShareMarginDealViewModel(
                    application = application,
                    position = position,
                    source = source,
                    analytics = shareDealAnalytics,
                    shareDealDataUseCaseImpl = shareDealDataUseCaseImpl,
                    shareDealQrCodeUseCase = shareDealQrCodeUseCaseImpl,
                    shareDealSharingUseCase = shareDealSharingUseCaseImpl,
                    shareDealImageSettingUseCase = shareDealImageSettingUseCaseImpl
                ) as T
            }
        }
    }
}
