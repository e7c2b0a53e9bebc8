package com.quavenor.generalsettings

import androidx.annotation.StringRes

/** A toggle row: title and optional subtitle (each may take one string argument) and its state. */
internal data class SettingItem(
    @StringRes val title: Int,
    @StringRes val titleArg: Int? = null,
    @StringRes val subtitle: Int? = null,
    @StringRes val subtitleArg: Int? = null,
    val checked: Boolean = false
)

/** A section title row. */
internal data class TitleSettingItem(@StringRes val title: Int)

/** A checkbox row: title, optional subtitle and its state. */
internal data class CheckboxSettingItem(
    @StringRes val title: Int,
    @StringRes val subtitle: Int? = null,
    val checked: Boolean = false
)

/**
 * A margin toggle row: title, description (a translation key), its state, a progress while the
 * change is saved, and an optional link (text key and address) after the description.
 */
internal data class MarginSettingItem(
    @StringRes val title: Int,
    val description: String,
    val checked: Boolean = false,
    val loading: Boolean = false,
    val linkUrl: String? = null,
    val linkText: String = ""
)
