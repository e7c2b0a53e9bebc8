package progress

/** Progress figures of the KYC steps. */
object KycProgressItem {
    /** What the questionnaire's progress lacks until its risk disclosure is accepted (value not in the tree; chosen here). */
    const val PROGRESS_RISK_DISCLOSURES_DEDUCTION = 10
}
