package com.quavenor.instrument.islamic

import com.quavenor.islamic.v3.data.IslamicRepository

/** Switches the Islamic account; true when the server accepted it. */
internal suspend fun IslamicRepository.requestSwitch(inEnable: Boolean): Boolean = switchIslamicAccount(inEnable)
