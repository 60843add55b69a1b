/*
 * Combines the logout handler and app session contracts; App implements it.
 */
package activity

import session.AppSession
import session.LogoutHandler

interface ActivityProvider : LogoutHandler, AppSession
