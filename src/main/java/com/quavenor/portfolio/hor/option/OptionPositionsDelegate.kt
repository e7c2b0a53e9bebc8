/*
 * Builds the options positions list together with a header that holds a close-all button. A single
 * PositionsStore backs both the click handler and the close handler the list adapter is built
 * with. The header and separator are added by hand and stay hidden until the positions list is
 * non-empty. Pressing close-all first records every position in the portfolio selection and then
 * asks to close them all. The list and its empty-state text follow the use case's items, which is
 * a different stream from the positions that control the header.
 */
package com.quavenor.portfolio.hor.option

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.quavenor.R
import com.quavenor.core.CoreServices
import unnamed.ClickListener
import com.quavenor.core.ext.drawable
import com.quavenor.core.ext.configure
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterFactory
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.closeAllPositions
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.margin.MarginTab
import common.contextOf
import controller.PositionsStore
import databinding.OptionHeaderBinding
import databinding.OptionPositionsBinding
import se.ViewDelegate
import ui.Dimens.dimenPx
import com.quavenor.portfolio.hor.invest.InvestListAdapterObserver
import unnamed.ClickAnimations

class OptionPositionsDelegate(val host: IQFragment) : ViewDelegate(R.layout.hor_portfolio_option_delegate) {

    override fun initView(view: View) {
        val vm = PortfolioViewModel.get(host)
        val binding = OptionPositionsBinding.bind(view)
        with(binding) {
            // The same store instance is shared by both handlers passed to the adapter below.
            val store = PositionsStore(contextOf(host))
            val adapter = AdapterFactory.create(
                LayoutItem(R.layout.item_progress),
                PositionClickHandler(store, vm),
                PositionCloseHandler(store, vm)
            )
            // Inflated without attaching, then added by hand, so the separator can be appended
            // after it inside the same container.
            val headerViewItem = OptionHeaderBinding.inflate(
                LayoutInflater.from(contextOf(host)),
                optionHeader,
                false
            ).apply {
                optionHeader.addView(root)

                val separatorView = View(contextOf(host))
                separatorView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dimenPx(R.dimen.dp0_5, separatorView)
                )
                // Uses the same drawable as the list's divider, so the header separator matches
                // the row separators.
                separatorView.background =
                    separatorView.context.drawable(R.drawable.separator_portfolio_list)
                optionHeader.addView(separatorView)
                // Hidden until the positions observer below sees a non-empty list.
                optionHeader.visibility = View.GONE

                vm.optionsUseCase.positions.observe(host.viewLifecycleOwner) {
                    optionHeader.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }

                vm.optionsUseCase.summary.observe(host.viewLifecycleOwner) {
                    // Shows an empty label when the summary or its snapshot is null.
                    closeAll.text = it?.snapshot?.title ?: ""
                }
                closeAll.apply {
                    ClickAnimations.attach(closeAll, 0.5f, 0.95f)

                    setOnClickListener(object : ClickListener(0) {

                        override fun onClick(v: View) {
                            // Returns early on a null or empty list. This also guarantees that
                            // positions[0] below exists.
                            val positions = vm.optionsUseCase.positions.value?.takeIf { it.isNotEmpty() } ?: return
                            // Marks every position, by id and instrument type, as selected under
                            // the options selection and the ACTIVE tab before the close request is
                            // made.
                            vm.optionsUseCase.portfolioSelection.select(
                                positions.map { it.id },
                                positions.map { it.instrumentType },
                                Selection.OPTIONS,
                                MarginTab.ACTIVE
                            )
                            vm.optionsUseCase.host.closeAllPositions(
                                positions,
                                positions[0].instrumentType,
                                vm.optionsUseCase.summary.value?.snapshot?.total,
                                CoreServices.string(R.string.all)
                            )
                        }
                    })
                }
            }

            optionList.apply {
                this.adapter = adapter
                // Registered right after the adapter is set, so the observer sees every later list
                // submission.
                adapter.registerAdapterDataObserver(
                    InvestListAdapterObserver(
                        this,
                        adapter
                    )
                )

                configure()
                addItemDecoration(
                    DividerItemDecoration(
                        contextOf(host),
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        // Replaces the divider's default drawable with the portfolio separator.
                        setDrawable(contextOf(host).drawable(R.drawable.separator_portfolio_list))
                    }
                )
            }

            vm.optionsUseCase.items.observe(host.viewLifecycleOwner) { options ->
                noDealsText.visibility = if (options.isEmpty()) View.VISIBLE else View.GONE
                adapter.submitList(options)
            }
        }
    }
}
