package activity

import session.AppSession
import session.LogoutHandler

/** What the app's services ask of the App: ending the session and returning to login. */
interface ActivityProvider : LogoutHandler, AppSession
