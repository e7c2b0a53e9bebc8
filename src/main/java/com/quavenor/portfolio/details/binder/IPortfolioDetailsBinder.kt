package com.quavenor.portfolio.details.binder

import binders.DefaultPortfolioDetailsBinder
import binders.LandscapePortfolioDetailsBinder
import binders.MarginalPortfolioDetailsBinder
import binders.NewPortfolioDetailsBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import detailsstate.PortfolioDetailsState
import detailsstate.PortfolioDetailsTabs
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.details.PortfolioPosition
import com.quavenor.widget.gl.GLChartView

/**
 * Интерфейс для биндеров экрана деталей позиции.
 */
interface IPortfolioDetailsBinder {

    /**
     * Корневой элемент вьюхи.
     */
    val root: View

    /**
     * Контейнер для чарта.
     */
    val chartContainer: FrameLayout

    val container: ViewGroup

    /**
     * Nullable because a binder may have no tabs area; callers must handle null.
     */
    val tabsContainer: ViewGroup?

    /**
     * Инстанс чарта.
     */
    val chartView: GLChartView

    /**
     * Контейнер для подвала.
     */
    val footerContainer: FrameLayout

    /**
     * Контейнер для хедера.
     */
    val headerContainer: FrameLayout

    /**
     * Инстанс вью с поддержкой скрола.
     */
    val scrollView: NestedScrollView

    /**
     * Собственно создание биндера.
     */
    companion object {
        /**
         * Picks one of four layouts. The container is passed on to the binder and may be null.
         */
        fun create(
            inflater: LayoutInflater,
            container: ViewGroup?,
            isMarginal: Boolean?,
            isLandscape: Boolean
        ): IPortfolioDetailsBinder {
            // Landscape is checked first, so it wins whatever isMarginal is; a null or false
            // isMarginal falls through to the default binder.
            return when {
                isLandscape -> LandscapePortfolioDetailsBinder(inflater, container)
                isMarginal == true -> {
                    // The flag is read on every call, so the marginal layout follows the flag's
                    // value at the moment the binder is created.
                    if (CoreServices.features().isEnabled("new-position-details-screen")) {
                        NewPortfolioDetailsBinder(inflater, container)
                    } else {
                        MarginalPortfolioDetailsBinder(inflater, container)
                    }
                }
                else -> DefaultPortfolioDetailsBinder(inflater, container)
            }
        }
    }

    /**
     * Метод для переключения видимости чарта.
     */
    fun setChartVisible(visible: Boolean)

    /**
     * Метод для рендера определённого стейта.
     */
    fun bindState(state: PortfolioDetailsState)

    /**
     * Метод для рендера набора табов.
     */
    fun bindTabs(tabs: PortfolioDetailsTabs)

    /**
     * Метод для переключения состояния загрузки.
     */
    fun setLoading(loading: Boolean)

    /**
     * Метод для рендера информации о позиции.
     */
    fun bindPosition(position: PortfolioPosition)

    /**
     * Метод для переключения видимости элементов, отвечающих за TPSL.
     */
    fun setTpslVisible(visible: Boolean)
}
