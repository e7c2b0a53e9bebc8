package tpslmodel

/** The TP/SL input's data: [com.quavenor.tpsl.hor.TpslData]. */
typealias TpslData = com.quavenor.tpsl.hor.TpslData
