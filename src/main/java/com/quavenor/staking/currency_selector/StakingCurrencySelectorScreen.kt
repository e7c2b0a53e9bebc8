/*
 * Shows a staking screen where the user picks a principal currency from a list and then moves on.
 * The entry composable gets a view model built from the component's dependencies, isActive and
 * stakingParams, then passes that view model's mutable states and its callbacks to a content tree
 * that holds no state of its own. Selection happens in this file, not in the view model: a click
 * rewrites the item list and turns on the next button. Back, FAQ and next actions are passed to
 * the view model.
 */
package com.quavenor.staking.currency_selector

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import buttonstyles.buttonStyles as buttonThemes
import com.quavenor.R
import com.quavenor.core.ui.compose.UrlImage
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.core.ui.compose.button.StatefulButton
import com.quavenor.core.ui.compose.clickableArea
import com.quavenor.core.util.formatAmount
import com.quavenor.staking.common.data.models.StakingParams
import com.quavenor.staking.common.di.StakingComponent
import currencyselector.StakingCurrencySelectorViewModelFactory
import toolbar.BackToolbar

@Composable
internal fun StakingCurrencySelectorScreen(
    component: StakingComponent,
    isActive: Boolean,
    stakingParams: StakingParams,
) {
    val dependencies = component.currencySelectorDependencies()
    // requireNotNull throws if the composition has no ViewModelStoreOwner. ViewModelProvider
    // returns any view model of this class already in that store, so the factory arguments only
    // matter the first time it is created.
    val owner = requireNotNull(LocalViewModelStoreOwner.current)
    val viewModel: StakingCurrencySelectorViewModel = ViewModelProvider(
        owner.viewModelStore,
        StakingCurrencySelectorViewModelFactory(dependencies, isActive, stakingParams)
    )[StakingCurrencySelectorViewModel::class.java]

    // System back goes to the same view model handler as the toolbar back arrow, so both paths
    // behave alike.
    BackHandler {
        viewModel.onBackClicked()
    }

    StakingCurrencySelectorContent(
        items = viewModel.items,
        nextEnabled = viewModel.isNextEnabled,
        onItemClick = { clickedItem ->
            viewModel.items.value = viewModel.items.value.map { item ->
                item.copy(
                    isSelected = item.stakingCurrency.currency.name == clickedItem.stakingCurrency.currency.name
                )
            }
            viewModel.isNextEnabled.value = true
        },
        onBackClick = {
            viewModel.onBackClicked()
        },
        onFaqClick = {
            viewModel.onFaqClicked()
        },
        onNextClick = {
            viewModel.onNextClicked()
        }
    )
}

/**
 * Lays out toolbar, title, list, FAQ link and button from top to bottom, and only reads or
 * forwards the state it receives.
 */
@Composable
private fun StakingCurrencySelectorContent(
    items: MutableState<List<StakingCurrencySelectorItem>>,
    nextEnabled: MutableState<Boolean>,
    onItemClick: (StakingCurrencySelectorItem) -> Unit,
    onBackClick: () -> Unit,
    onFaqClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.bg_primary)),
        verticalArrangement = Arrangement.Top
    ) {
        BackToolbar(
            onBackClick = onBackClick,
            title = R.string.principal_currency
        )

        Title()

        CurrencySelectorItems(
            items = items,
            onCurrencyItemClicked = onItemClick
        )

        LinkText(
            onClick = onFaqClick
        )

        // The weighted spacer takes up the leftover height, which pins the next button to the
        // bottom whatever the list length.
        Spacer(modifier = Modifier.weight(1f))

        NextButton(
            isEnabled = nextEnabled,
            onClick = onNextClick
        )
    }
}

@Composable
private fun Title() {
    Text(
        text = stringResource(id = R.string.what_currency_is_your_principal_in_),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp, horizontal = 16.dp),
        color = colorResource(id = R.color.text_primary),
        fontSize = 16.sp,
    )
}

@Composable
private fun CurrencySelectorItems(
    items: MutableState<List<StakingCurrencySelectorItem>>,
    onCurrencyItemClicked: (StakingCurrencySelectorItem) -> Unit
) {
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(1.dp),
        content = remember(items, onCurrencyItemClicked) {
            {
                // No key is given, so rows are tracked by their position in the list.
                items(items.value) { item ->
                    CurrencySelectorItem(
                        item = item,
                        onItemClick = onCurrencyItemClicked,
                    )
                }
            }
        }
    )
}

@Composable
private fun CurrencySelectorItem(
    item: StakingCurrencySelectorItem,
    onItemClick: (StakingCurrencySelectorItem) -> Unit
) {
    // The background comes before the padding in the chain, so the secondary colour also fills the
    // 16dp side padding. The whole padded row is the click target.
    val modifier = Modifier
        .background(colorResource(id = R.color.bg_secondary))
        .padding(horizontal = 16.dp)
        .height(56.dp)
        .clickableArea { onItemClick(item) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One colour choice drives both the name and the amount text, so they always change
        // together when selection changes.
        val color = if (item.isSelected) R.color.text_white else R.color.text_primary

        UrlImage(
            url = item.stakingCurrency.imageUrl,
            modifier = Modifier.size(20.dp),
        )

        Text(
            text = item.stakingCurrency.currency.name,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = colorResource(id = color),
            fontSize = 16.sp
        )

        Text(
            text = formatAmount(item.stakingCurrency.amount, 2, 2),
            modifier = Modifier.padding(end = 8.dp),
            color = colorResource(id = color),
            fontSize = 16.sp
        )

        val iconDrawable = if (item.isSelected) R.drawable.ic_radio_button_checked_24
        else R.drawable.ic_radio_button_unchecked_24

        // The icon's drawable and tint are both picked from isSelected, which makes this radio
        // mark the only per-row sign of selection apart from the text colour.
        val iconTint = if (item.isSelected) R.color.bg_ultra else R.color.graphic_green_1

        Icon(
            painter = painterResource(id = iconDrawable),
            contentDescription = null,
            tint = colorResource(id = iconTint)
        )
    }
}

@Composable
private fun LinkText(onClick: () -> Unit) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .clickableArea { onClick() },
        text = stringResource(id = R.string.how_does_it_work_),
        color = colorResource(id = R.color.graphic_green_2_active),
        fontSize = 14.sp
    )
}

@Composable
private fun NextButton(
    isEnabled: MutableState<Boolean>,
    onClick: () -> Unit
) {
    StatefulButton(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        state = if (isEnabled.value) IqButtonState.DEFAULT else IqButtonState.DISABLED,
        theme = buttonThemes().primary(),
        onClick = onClick
    ) {
        Text(text = stringResource(id = R.string.next_action))
    }
}
