package documents

/** Where a KYC document step's screen goes next. */
class DocumentNavigator
