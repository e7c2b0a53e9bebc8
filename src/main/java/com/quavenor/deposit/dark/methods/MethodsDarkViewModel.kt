/*
 * Maps cashbox items to adapter rows for a deposit method list and handles a user picking one.
 * createMethodItem derives each row's tag, best-price flag and simple-verification flag from an
 * optional price provider, and marks the row that matches selectedItem. HoldPaymentComparator
 * orders hold payments first. onMethodSelected uses the shared navigator and selection view models
 * to either ask for a currency or select the item directly. get builds the instance through a
 * fragment-scoped factory that assigns both lateinit view models before returning it.
 */
package com.quavenor.deposit.dark.methods

import analytics.DurationTracker
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.deposit.CashboxCounting
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItemType
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.OneClick
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import com.quavenor.core.microservices.kyc.response.restriction.KycSectionConfig
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.DepositDarkAnalytics
import com.quavenor.deposit.methods.BaseMethodAdapterItem
import com.quavenor.deposit.methods.MethodAdapterItem
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import com.quavenor.instrument.marginal.NavigationAction
import navigation.ResetNavigationAction
import promocode.PromocodeBannerUseCase
import app.ApplicationProvider
import pricing.GetPriceValueImpl
import cashbox.CashboxRepository
import le.CoreDependencies
import extensions.backPressedHelper
import extensions.findSibling
import extensions.nameTag
import extensions.requireHostActivity
import methoditems.Banner
import methoditems.MethodItemFactory
import mapping.CashboxItemMapper
import banner.BannerComponentBuilder
import livedata.LiveEvent
import mappers.CashboxMapper

/**
 * Every PromocodeBannerUseCase member is delegated to promocodeBannerUseCase, so this view model
 * can stand wherever that interface is expected.
 */
class MethodsDarkViewModel constructor(
    app: Application,
    val promocodeBannerUseCase: PromocodeBannerUseCase,
    val cancellableWithdrawals: CancellableWithdrawalsUseCase,
    val cashboxItemMapper: CashboxItemMapper
) : AndroidViewModel(app), PromocodeBannerUseCase by promocodeBannerUseCase {

    val cashboxRequests = CashBoxRequests

    val cashboxRepository = CashboxRepository

    val analytics: DepositDarkAnalytics = DepositDarkAnalytics

    val promocodeEvents = LiveEvent<String>()

    var firstLoad = true
    var pendingItems: ArrayList<BaseMethodAdapterItem>? = null

    val methodItems = MutableLiveData<List<BaseMethodAdapterItem>>()
    val banners = MutableLiveData<List<Banner>>()
    val countLiveData = MutableLiveData<Int>()
    val cancellableIds = HashSet<Long>()

    /**
     * get assigns this and depositSelectionViewModel right after construction. onMethodSelected
     * reads both, and reading either one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var depositNavigatorViewModel: DepositNavigatorViewModel
    lateinit var depositSelectionViewModel: DepositSelectionViewModel

    var depositCallback: DurationTracker? = null

    /**
     * While this is null, onMethodSelected does nothing.
     */
    var cashboxCounting: CashboxCounting? = null

    /**
     * A row is marked only when this holds a CashboxItem with the same uniqueId. Null or any other
     * type leaves every row unmarked.
     */
    var selectedItem: Any? = null

    var oneClickItems: List<OneClick>? = null

    fun createMethodItem(
        cashboxItem: CashboxItem,
        currency: CurrencyBilling,
        provider: GetPriceValueImpl?
    ): MethodAdapterItem {
        // Items without a tag are mapped as OTHER.
        val tag = cashboxItem.tag ?: PaymentMethodTag.OTHER
        val isBestPrice = provider?.isBestPrice(cashboxItem) ?: false
        // Items that are not PayMethod are passed as null. The flag is true only when a provider
        // exists and the requirement it returns has the POI_SIMPLE section config. A null
        // requirement gives false.
        val isSimpleVerification = provider != null &&
            provider.kycRequirementFor(cashboxItem as? PayMethod)?.sectionConfig == KycSectionConfig.POI_SIMPLE
        // The selected item's row is marked. The best-price flag goes in as isAvailable, and it is
        // false when there is no provider.
        return cashboxItemMapper.map(
            item = cashboxItem,
            currency = currency,
            tag = tag,
            enabled = (selectedItem as? CashboxItem)?.uniqueId == cashboxItem.uniqueId,
            isVerificationRequired = isSimpleVerification,
            isAvailable = isBestPrice
        )
    }

    /**
     * Orders HOLD_PAYMENT items before all others. Because false sorts below true, a hold lhs with
     * a non-hold rhs gives false.compareTo(true) = -1, so lhs comes first. Two items of the same
     * kind give 0, which keeps their order under a stable sort.
     */
    class HoldPaymentComparator : Comparator<CashboxItem> {
        override fun compare(lhs: CashboxItem, rhs: CashboxItem): Int {
            return (rhs.type == CashboxItemType.HOLD_PAYMENT).compareTo(lhs.type == CashboxItemType.HOLD_PAYMENT)
        }
    }

    fun onMethodSelected(cashboxItem: CashboxItem) {

        cashboxCounting?.let { cashboxCounting ->
            //если валюта уже выбрана, сбрасываем её и передаем в selectCurrency
            val currency = depositNavigatorViewModel.selectedCurrency.getAndSet(null)
            val isSelectedCurrency = currency != null
            currency?.let {
                depositSelectionViewModel.selectCurrency(it)
            }

            // A pending currency counts as a choice already made. Example: with
            // requiresCurrencySelection() true and no pending currency, it navigates with the item
            // and the currency list. With a pending currency, that currency is applied above and
            // the item is selected directly.
            if (cashboxCounting.requiresCurrencySelection() && !isSelectedCurrency) {
                val countingListItems = cashboxCounting.currencies

                val navigationAction = NavigationAction(3, cashboxItem, countingListItems)

                depositNavigatorViewModel.navigate(navigationAction)
            } else {
                depositSelectionViewModel.selectCashboxItem(cashboxItem)
                // Only PayMethod items also reset navigation; other cashbox item types are just
                // selected.
                if (cashboxItem is PayMethod) {
                    depositNavigatorViewModel.navigate(ResetNavigationAction(9))
                }
            }
        }
    }

    companion object {
        /**
         * The comparator keeps no state, so one shared instance serves every sort.
         */
        val holdPaymentComparator = HoldPaymentComparator()

        val TAG = MethodsDarkViewModel::class.nameTag

        /**
         * The instance lives in the fragment's viewModelStore. The factory runs only when the
         * store holds none, so repeat calls return the same view model and resolve the
         * dependencies once.
         */
        fun get(f: Fragment): MethodsDarkViewModel {
            return ViewModelProvider(f.viewModelStore, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val appComponent = ApplicationProvider.from(f.backPressedHelper)
                    val coreDependencies = CoreDependencies.getInstance(appComponent)
                    val promocodeBannerUseCase =
                        BannerComponentBuilder.getInstance(appComponent).promocodeBannerUseCase()

                    val fragmentNavigator =
                        f.findSibling(DepositNavigatorFragment::class.java, inclusive = true)

                    // Both shared view models are built from the same DepositNavigatorFragment
                    // that findSibling returns.
                    val depositNavigatorViewModel =
                        DepositNavigatorViewModel.create(fragmentNavigator)
                    val depositSelectionViewModel =
                        DepositSelectionViewModel.create(fragmentNavigator)

                    val viewModel = MethodsDarkViewModel(
                        app = f.requireHostActivity().application,
                        promocodeBannerUseCase = promocodeBannerUseCase,
                        cancellableWithdrawals = CancellableWithdrawalsUseCase(
                            analytics = DepositDarkAnalytics
                        ),
                        cashboxItemMapper = CashboxItemMapper(
                            methodItemFactory = MethodItemFactory(
                                featuresProvider = coreDependencies.featuresProvider(),
                                methodMapper = CashboxMapper(),
                                resourceProvider = coreDependencies.resourceProvider()
                            )
                        )
                    )

                    viewModel.apply {
                        this.depositNavigatorViewModel = depositNavigatorViewModel
                        this.depositSelectionViewModel = depositSelectionViewModel
                    }

                    // modelClass is not checked here. The cast holds because this factory serves
                    // only the MethodsDarkViewModel request made in get.
                    return viewModel as T
                }
            }).get(MethodsDarkViewModel::class.java)
        }
    }
}
