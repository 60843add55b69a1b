/*
 * Declares logging out with a deregister flag, and AppSession, which adds nothing.
 */
package session

interface LogoutHandler {
    fun logOut(deregister: Boolean)
}

interface AppSession : LogoutHandler
