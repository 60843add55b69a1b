/*
 * Makes the accesstoken repository class reachable under the auth package too.
 */
package auth

typealias AccessTokenRepository = accesstoken.AccessTokenRepository
