package deps

import network.TokenGenerator

/** A dependency of ServiceGenerator resolved only on first use, which breaks the graph's cycle. */
class ServiceDependency private constructor(init: () -> Any) {
    /** [provider] is resolved on first use; [index] is the graph index it stands for. */
    constructor(provider: ra.c_2, index: Int) : this({ provider.get() })
    constructor(tokenGenerator: TokenGenerator) : this({ tokenGenerator })

    private val value by lazy(init)

    fun get(): Any = value
}
