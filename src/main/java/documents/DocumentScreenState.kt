package documents

/** What a KYC document step's screen shows. */
class DocumentScreenState
