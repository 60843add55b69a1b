/*
 * Wraps a value produced at most once, on the first get, either from a provider or from a given
 * token generator.
 */
package deps

import dagger.internal.Provider
import network.TokenGenerator

class ServiceDependency private constructor(init: () -> Any) {
    constructor(provider: Provider<Any>, index: Int) : this({ provider.get() })
    constructor(tokenGenerator: TokenGenerator) : this({ tokenGenerator })

    private val value by lazy(init)

    fun get(): Any = value
}
