package com.quavenor.view.toppanel

import com.quavenor.tpsl.TpslInstrumentHelper

/** The top panel's position helpers: whether a position's TP/SL can be edited. */
class TopPanelPositionUseCase(
    val tpslInstrumentHelper: TpslInstrumentHelper = TpslInstrumentHelper
)
