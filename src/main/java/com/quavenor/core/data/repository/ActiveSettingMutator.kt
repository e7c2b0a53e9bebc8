/*
 * Applies one batch of commission-change events to active setting data, replacing the commission
 * in the option profit of each matching binary or turbo asset. Copies of the affected assets are
 * written back into the setting's own actives maps, and the same setting instance is returned, so
 * it can run as one step of a scan over mutators.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.BinaryOptionsData.ActiveSettingData
import com.quavenor.core.microservices.risks.response.commission.CommissionsChanged

internal class ActiveSettingMutator(private val result: List<CommissionsChanged>) : (ActiveSettingData) -> ActiveSettingData {

    override fun invoke(setting: ActiveSettingData): ActiveSettingData {
        result.forEach { commissionsChanged ->
            val commissionsChart = commissionsChanged.commission.value ?: return@forEach

            val id: Int = commissionsChanged.activeId
            val type: InstrumentType = commissionsChanged.instrumentType

            // Instrument types other than binary and turbo give no map, so the event changes
            // nothing.
            val asset = when (type)  {
                InstrumentType.BINARY_INSTRUMENT -> setting.binary.actives
                InstrumentType.TURBO_INSTRUMENT -> setting.turbo.actives
                else -> null
            }

            // An id that is missing from the map also gives null, which leaves the map as it was.
            val updatedAsset = asset?.get(id)?.let { turboAsset ->
                val option = turboAsset.option.profit.copy(
                    commission = commissionsChart
                ).let { newProfit ->
                    return@let turboAsset.option.copy(
                        profit = newProfit
                    )
                }

                turboAsset.copy(option = option).apply {
                    // The copy is tagged with the event's instrument type before it replaces the
                    // old entry.
                    setInstrumentType(type)
                }
            }

            if(updatedAsset != null) {
                asset?.put(id, updatedAsset)
            }
        }

        return setting
    }

}
