/*
 * Shows the currency conversion details of a position. Each row view is found by id and wrapped in
 * a FieldRowBinding, a DetailsViewModel is obtained through the fragment's viewModelStore, and its
 * LiveData is observed to fill in row values and tooltips. Row titles come from titleResIds in a
 * fixed order, and only rows listed in fieldsById get an info button that reports its field to the
 * view model. If a required view is missing, lookup stops at that view and ErrorLogger.fail
 * reports its resource name.
 */
package com.quavenor.portfolio.currency_conversion

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.portfolio.CurrencyConversion
import unnamed.BaseDetailsFragment
import unnamed.CurrencyConversionBinding
import unnamed.CurrencyConversionDetailsComponentImpl
import unnamed.DetailsViewModel
import unnamed.DetailsViewModelFactory
import unnamed.ErrorLogger
import unnamed.FieldRowBinding
import unnamed.FragmentUtils
import unnamed.ProviderMapping

/**
 * Shows the details of a position's currency conversion.
 */
class CurrencyConversionDetailsFragment : BaseDetailsFragment(R.layout.fragment_currency_conversion_details) {
    /**
     * Maps each row container id to the field it describes. The account currency row has no entry,
     * so it never gets an info button.
     */
    companion object {
        @JvmField
        val fieldsById = mapOf(
            R.id.assetCurrency to CurrencyConversionField.ASSET_CURRENCY,
            R.id.openExchangeRate to CurrencyConversionField.OPEN_RATE,
            R.id.latestExchangeRate to CurrencyConversionField.LATEST_RATE,
            R.id.leverage to CurrencyConversionField.LEVERAGE,
            R.id.currencyConversionValue to CurrencyConversionField.CURRENCY_CONVERSION,
            R.id.quantity to CurrencyConversionField.QUANTITY,
            R.id.openPrice to CurrencyConversionField.OPEN_PRICE
        )

        /**
         * Indexed by position in the list of rows inside onViewCreated, so the order here must
         * match that list: eight titles for eight rows.
         */
        @JvmField
        val titleResIds = arrayOf(
            R.string.asset_currency,
            R.string.account_currency_title,
            R.string.open_exchange_rate,
            R.string.current_exchange_rate,
            R.string.open_price_currency_conversion,
            R.string.quantity,
            R.string.leverage,
            R.string.currency_conversion
        )
    }

    override val spanCount: Int = 3
    override fun spanCountForLandscape(): Int = 0

    /**
     * Closes the screen by popping the parent fragment manager's back stack.
     */
    override fun closeScreen() {
        parentFragmentManager.popBackStack()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Id of the view that is looked up next, reported if it is missing
        var missingId = R.id.accountCurrency
        // The labelled do/while(false) runs once and acts as a block to jump out of. Any failed
        // lookup breaks to the error report below, which uses missingId, and the return at the end
        // skips that report. missingId is updated before each lookup so the report names the view
        // that was missing.
        bind@ do {
            val accountCurrencyView = ViewBindings.findChildViewById<View>(view, R.id.accountCurrency) ?: break@bind
            val accountCurrency = FieldRowBinding.bind(accountCurrencyView)
            missingId = R.id.anchor
            val anchor = ViewBindings.findChildViewById<View>(view, R.id.anchor) ?: break@bind
            missingId = R.id.assetCurrency
            val assetCurrencyView = ViewBindings.findChildViewById<View>(view, R.id.assetCurrency) ?: break@bind
            val assetCurrency = FieldRowBinding.bind(assetCurrencyView)
            missingId = R.id.currencyConversionFormula
            val currencyConversionFormula =
                ViewBindings.findChildViewById<TextView>(view, R.id.currencyConversionFormula) ?: break@bind
            missingId = R.id.currencyConversionTitle
            // This view, the scroll view and the header are looked up only to require that they
            // are present; their results are not kept.
            ViewBindings.findChildViewById<TextView>(view, R.id.currencyConversionTitle) ?: break@bind
            missingId = R.id.currencyConversionValue
            val currencyConversionValueView =
                ViewBindings.findChildViewById<View>(view, R.id.currencyConversionValue) ?: break@bind
            val currencyConversionValue = FieldRowBinding.bind(currencyConversionValueView)
            missingId = R.id.detailScrollView
            ViewBindings.findChildViewById<NestedScrollView>(view, R.id.detailScrollView) ?: break@bind
            missingId = R.id.header
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.header) ?: break@bind
            missingId = R.id.latestExchangeRate
            val latestRateView = ViewBindings.findChildViewById<View>(view, R.id.latestExchangeRate) ?: break@bind
            val latestRate = FieldRowBinding.bind(latestRateView)
            missingId = R.id.leverage
            val leverageView = ViewBindings.findChildViewById<View>(view, R.id.leverage) ?: break@bind
            val leverage = FieldRowBinding.bind(leverageView)
            missingId = R.id.openExchangeRate
            val openRateView = ViewBindings.findChildViewById<View>(view, R.id.openExchangeRate) ?: break@bind
            val openRate = FieldRowBinding.bind(openRateView)
            missingId = R.id.openPrice
            val openPriceView = ViewBindings.findChildViewById<View>(view, R.id.openPrice) ?: break@bind
            val openPrice = FieldRowBinding.bind(openPriceView)
            missingId = R.id.quantity
            val quantityView = ViewBindings.findChildViewById<View>(view, R.id.quantity) ?: break@bind
            val quantity = FieldRowBinding.bind(quantityView)
            missingId = R.id.underline
            val underline = ViewBindings.findChildViewById<View>(view, R.id.underline) ?: break@bind

            // The root view must be a ConstraintLayout for this cast to succeed.
            val binding = CurrencyConversionBinding(
                view as ConstraintLayout,
                accountCurrency,
                anchor,
                assetCurrency,
                currencyConversionFormula,
                currencyConversionValue,
                latestRate,
                leverage,
                openRate,
                openPrice,
                quantity,
                underline
            )

            // The ViewModelProvider keyed on the fragment's viewModelStore returns the same
            // DetailsViewModel for as long as that store lives. The factory resolves it through
            // the component's provider mapping.
            val component = CurrencyConversionDetailsComponent.factory.create(this) as CurrencyConversionDetailsComponentImpl
            val factory = DetailsViewModelFactory(ProviderMapping(component.viewModelProvider))
            val viewModelFactory = ViewModelProvider(viewModelStore, factory).get(DetailsViewModel::class.java)

            val currencies = viewModelFactory.currencies
            val rates = viewModelFactory.exchangeRates
            val texts = viewModelFactory.texts
            val currencyConversion = viewModelFactory.positionDetails

            val tooltipHelper = TooltipHelper(0)

            listOf(
                assetCurrency,
                accountCurrency,
                openRate,
                latestRate,
                openPrice,
                quantity,
                leverage,
                currencyConversionValue
            ).forEachIndexed { i, currencyConversionFieldBinding ->
                currencyConversionFieldBinding.apply {
                    // Set from titleResIds by list index. The latest rate title is set again at
                    // the end of onViewCreated.
                    title.text = getString(titleResIds[i])
                    iconTooltip.visibility = View.GONE

                    // The check uses the row's container id, so each container's id must equal the
                    // id used in fieldsById for the row to get an info button.
                    info.visibility = if (container.id in fieldsById) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Tapping info hands the row's field to the view model, which can then change
                    // the tooltip state observed below.
                    fieldsById[container.id]?.let { field ->
                        info.setOnClickListener(CurrencyConversionFieldClickListener(viewModelFactory, field))
                    }
                }
            }

            viewModelFactory.conversion.currencyConversion().observe(viewLifecycleOwner) { o ->
                val row = binding.currencyConversionValue as FieldRowBinding
                // A null emission leaves the previous text and color in place.
                if (o != null) {
                    val currencyValue = o as CurrencyConversion
                    val text = currencyValue.text
                    val sign = currencyValue.sign
                    row.value.text = text
                    // The sign supplies the color resource, with text_secondary_default as its
                    // fallback.
                    val colorRes = sign.colorRes(R.color.text_secondary_default)
                    row.value.setTextColor(
                        ContextCompat.getColor(FragmentUtils.context(this@CurrencyConversionDetailsFragment), colorRes)
                    )
                }
            }
            rates.openRate().observe(viewLifecycleOwner) {
                openRate.value.text = it
            }
            rates.latestRate().observe(viewLifecycleOwner) {
                latestRate.value.text = it
            }
            currencies.assetCurrency().observe(viewLifecycleOwner) {
                assetCurrency.value.text = it
            }
            // The account currency value view is resolved once, outside the observer.
            val accountCurrencyText = (binding.accountCurrency as FieldRowBinding).value
            currencies.accountCurrency().observe(viewLifecycleOwner) {
                accountCurrencyText.text = it
            }
            currencyConversion.openPrice().observe(viewLifecycleOwner) {
                openPrice.value.text = it
            }
            currencyConversion.quantity().observe(viewLifecycleOwner) {
                quantity.value.text = it
            }
            currencyConversion.leverage().observe(viewLifecycleOwner) {
                leverage.value.text = it
            }

            // Row bindings keyed by field, for the tooltip binder. The account currency row is
            // left out, consistent with fieldsById.
            val rows = mapOf(
                CurrencyConversionField.ASSET_CURRENCY to assetCurrency,
                CurrencyConversionField.OPEN_RATE to openRate,
                CurrencyConversionField.LATEST_RATE to latestRate,
                CurrencyConversionField.LEVERAGE to leverage,
                CurrencyConversionField.CURRENCY_CONVERSION to (binding.currencyConversionValue as FieldRowBinding),
                CurrencyConversionField.OPEN_PRICE to openPrice,
                CurrencyConversionField.QUANTITY to quantity
            )
            // Tooltip text resources for each field. Only the latest rate text comes from the view
            // model's texts; the rest are fixed strings.
            val toolTipTextsMap = mapOf(
                CurrencyConversionField.ASSET_CURRENCY to R.string.trading_panel_deal_info_asset_currency_desc,
                CurrencyConversionField.OPEN_RATE to R.string.rate_at_the_time_when_position_is_opened,
                CurrencyConversionField.LATEST_RATE to texts.latestRateDescription(),
                CurrencyConversionField.LEVERAGE to R.string.leverage_info,
                CurrencyConversionField.CURRENCY_CONVERSION to R.string.currency_conversion_description,
                CurrencyConversionField.OPEN_PRICE to R.string.price_at_which_position_was_opened,
                CurrencyConversionField.QUANTITY to R.string.total_volume_after_leverage
            )
            val tooltipsBinder = CurrencyConversionTooltipsBinder(rows, toolTipTextsMap, tooltipHelper, binding, this)
            // Every tooltip state emission is passed to the binder, which is invoked as a
            // function.
            viewModelFactory.tooltips.tooltipState().observe(viewLifecycleOwner) {
                tooltipsBinder(it)
            }

            // Overrides the latest rate title that the loop set from titleResIds.
            latestRate.title.text = getString(texts.latestRateTitle())
            val string = getString(texts.formula())
            binding.currencyConversionFormula.text = string
            // Returning here skips the missing-view report after the loop.
            return
        } while (false)
        // Reached only through a break, reporting the resource name of the first view that was not
        // found.
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
