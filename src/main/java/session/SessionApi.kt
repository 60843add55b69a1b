/*
 * Declares SessionApi, an interface that has no members.
 */
package session

interface SessionApi
