package documentrequests

/** The KYC document service's requests, as a document step holds them. */
interface DocumentRequests
