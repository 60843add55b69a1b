package session

interface LogoutHandler {
    /** Ends the signed-in session and returns to login; [deregister] also drops this device's registration. */
    fun logOut(deregister: Boolean)
}

interface AppSession : LogoutHandler
