package com.quavenor.core

import com.quavenor.kyc.requirement_bottomsheet.RequirementParams
import com.quavenor.kyc.requirement_bottomsheet.RequirementRouter
import com.quavenor.kyc.requirement_bottomsheet.RequirementRouterImpl
import javax.inject.Provider

/** The requirement sheet's router, made from its params (as dagger's generated factory; the int is its dispatch index). */
internal class ParamsFactory(private val params: Provider<RequirementParams>, @Suppress("unused") private val id: Int) : Provider<RequirementRouter> {
    override fun get(): RequirementRouter = RequirementRouterImpl(params.get())
}
