package deps

import network.TokenGenerator

class ServiceDependency private constructor(init: () -> Any) {
    constructor(provider: ra.c_2, index: Int) : this({ provider.get() })
    constructor(tokenGenerator: TokenGenerator) : this({ tokenGenerator })

    private val value by lazy(init)

    fun get(): Any = value
}
