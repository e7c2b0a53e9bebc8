/*
 * Models a settings row whose value is the id of a host indicator picked from a fixed array, with
 * the chart itself as the entry with id -1. The selection is kept as an index into hosts, found by
 * matching ids, and toInputItem turns it back into the id string.
 */
package com.quavenor.charttools.constructor

import com.quavenor.R
import com.quavenor.charttools.model.indicator.constructor.InputItem
import com.quavenor.core.CoreServices
import inputfields.ConstructorInput
import inputfields.ValueInput
import items.IndicatorHost
import unnamed.ClassNames

/**
 * selectedIndex defaults to the position of the host whose id equals the item's integer value, or
 * -1 when none matches.
 */
class InputHost(
    id: Int,
    type: Int,
    input: InputItem,
    defaultValue: String,
    val isMultiSelect: Boolean = false,
    val hosts: Array<IndicatorHost> = arrayOf(CHART_FIGURE_HOST),
    val selectedIndex: Int = findSelected(hosts, input.intValue())
) : ValueInput(id, type, input, defaultValue) {

    /**
     * Uses the same lookup on the default value, so it is -1 when the default names no host.
     */
    val defaultIndex: Int = findSelected(hosts, ClassNames.parseInt(defaultValue))

    /**
     * No selectedIndex is passed, so the copy recomputes it from the current item.
     */
    override fun copy(): ConstructorInput = InputHost(id, type, currentInputItem(), defaultValue, isMultiSelect, hosts)

    override val isSelected: Boolean
        get() = defaultIndex == selectedIndex

    /**
     * With hosts [chart, id 7] and selectedIndex 1, the value becomes "7"; an index of -1 leaves
     * the input item unchanged.
     */
    override fun toInputItem(): InputItem =
        hosts.getOrNull(selectedIndex)?.let { InputItem.withValue(input, it.id.toString()) } ?: input

    companion object {
        val CHART_FIGURE_HOST: IndicatorHost = IndicatorHost(-1, CoreServices.getString(R.string.chart))

        /**
         * Returns the first matching index, or -1 when no host matches.
         */
        private fun findSelected(hosts: Array<IndicatorHost>, current: Int): Int {
            var r = -1
            for (i in hosts.indices) {
                if (hosts[i].id == current) {
                    r = i
                    break
                }
            }
            return r
        }
    }
}
