package tpsl

/** A margin panel's model that the TP/SL panel reads its deal from. */
interface TpslSource
