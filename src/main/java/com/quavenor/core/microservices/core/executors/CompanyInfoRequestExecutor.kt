package com.quavenor.core.microservices.core.executors

/** Runs the company-info request of the start-up; [companyId] 0 leaves the choice of company to the server. */
class CompanyInfoRequestExecutor(val companyId: Int)
