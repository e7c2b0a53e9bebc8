package kyc

/** Whether the user passed the KYC checks. */
class KycState(val isPassed: Boolean)
