package com.ixrerex.core.extraction.nfc.core.data

/**
 * The steps of reading a passport chip, in the order they run.
 */
enum class ReadState {
    INIT,
    BAC_CHECK,
    READ_DG1,
    READ_DG2,
    READ_DG11,
    READ_DG12,
    READ_SOD,
    PASSIVE_AUTH_DSC_CHECK,
    PASSIVE_AUTH_ROOT_CERT_CHECK,
    PASSIVE_AUTH_HASH_CHECK,
    ACTIVE_AUTH_CHECK,
    DONE
}

/**
 * The outcome of one step. The ordinal is what is reported: 2 (NOT_AVAILABLE) also stands for a step that
 * did not run.
 */
enum class Verdict { SUCCESSFUL, FAILED, NOT_AVAILABLE, ERROR }
