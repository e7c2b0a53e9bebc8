/*
 * Reads and writes the amount calculator's settings through the prefs() store from
 * PreferencesStore. Each getter returns a fixed default when its key is absent. Amount lists and
 * keyboard values are stored per position by adding the position to the key. The remaining
 * settings each use a single key.
 */
package com.quavenor.amount_calculator

import ee.PreferencesStore
import java.util.ArrayList

interface AmountCalculatorPrefs : PreferencesStore {
    companion object {
        /**
         * These are the suggestion source codes stored under keyboard_preset_type; TYPE_PRESET is
         * returned when nothing has been saved.
         */
        const val TYPE_LAST = 1000
        const val TYPE_PRESET = 2000
    }

    /**
     * For position 3 the key is last_amount_list_3, and a missing list comes back as an empty
     * list.
     */
    fun getLastAmountList(position: Int): List<Double> {
        return prefs().getList("last_amount_list_$position") ?: emptyList()
    }

    fun setLastAmountList(position: Int, value: ArrayList<Double>) {
        prefs().putList("last_amount_list_$position", value)
    }

    fun getKeyboardSelectedValue(position: Int): Double {
        return prefs().getDouble("keyboard_selected_value_$position", 0.0)
    }

    fun setKeyboardSelectedValue(value: Double, position: Int) {
        // putDouble takes the value first and the key second, the opposite order from the getter.
        prefs().putDouble(value, "keyboard_selected_value_$position")
    }

    fun getKeyboardPresetType(): Int {
        return prefs().getInt("keyboard_preset_type", TYPE_PRESET)
    }

    fun setKeyboardPresetType(value: Int) {
        prefs().putInt("keyboard_preset_type", value)
    }

    /** Whether the calculator's fund panel is open (it starts closed). */
    fun isExpanded(): Boolean = prefs().getBoolean("fund_expanded", false)

    fun setExpanded(value: Boolean) = prefs().putBoolean("fund_expanded", value)

    /** The suggestions shown: [TYPE_LAST] or [TYPE_PRESET], as [setKeyboardPresetType]. */
    fun setSuggestionsType(value: Int) = setKeyboardPresetType(value)

    fun isModeAmountKeyboard(): Boolean {
        return prefs().getBoolean("mode_amount_keyboard", true)
    }

    fun setModeAmountKeyboard(value: Boolean) {
        prefs().putBoolean("mode_amount_keyboard", value)
    }

    /**
     * Returns "2.0" both when the key is absent and when getString returns null.
     */
    fun getCoefficientString(): String {
        return prefs().getString("coefficient_string", "2.0") ?: "2.0"
    }

    fun setCoefficientString(value: String) {
        prefs().putString("coefficient_string", value)
    }

    fun getFtdDependedAmount(): Double {
        return prefs().getDouble("ftd_depended_amount", 0.0)
    }

    fun setFtdDependedAmount(value: Double) {
        prefs().putDouble(value, "ftd_depended_amount")
    }
}
