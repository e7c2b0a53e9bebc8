package bw

/** Makes the KYC answer picker for a profile question (the profile step holds one per flow). */
class KycAnswerSelectorFactory
