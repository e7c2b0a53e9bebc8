package com.quavenor.tpsl.isolated

import javax.inject.Provider
import textinput.TextInputUseCase

/** Makes the keypad text editing of a TP/SL editor's inputs. */
class TpslStateFactory : Provider<TextInputUseCase> {
    override fun get(): TextInputUseCase = TextInputUseCase()
}
