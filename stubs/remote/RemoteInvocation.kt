// Stand-in for Play services' RemoteCall.accept (untyped).
package remote

interface RemoteInvocation {
    fun execute(client: Any?, taskSource: Any?)
}
