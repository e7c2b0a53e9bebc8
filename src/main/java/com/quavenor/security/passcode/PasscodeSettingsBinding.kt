package com.quavenor.security.passcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.quavenor.R
import com.quavenor.core.ui.widget.TitleBar

/** The views of fragment_passcode_settings, as view binding would give them. */
class PasscodeSettingsBinding private constructor(
    val root: View,
    val titleBar: TitleBar,
    val passcodeSettingView: View,
    val toggle: SwitchCompat,
    val changePasscode: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PasscodeSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_passcode_settings, parent, false).also { if (attach) parent?.addView(it) }
            return PasscodeSettingsBinding(
                view,
                view.requireViewById(R.id.titleBar),
                view.requireViewById(R.id.passcodeSettingView),
                view.requireViewById(R.id.toggle),
                view.requireViewById(R.id.changePasscode),
            )
        }
    }
}
