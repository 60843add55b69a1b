// Stand-in name for androidx.core's Pools.SimplePool.
package pool

typealias ListPool = androidx.core.util.Pools.SimplePool<Any>
