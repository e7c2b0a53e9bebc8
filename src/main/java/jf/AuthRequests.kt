package jf

/** The auth service's calls: [authrequests.AuthRequests]. */
typealias AuthRequests = authrequests.AuthRequests
