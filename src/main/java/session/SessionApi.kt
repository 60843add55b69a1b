package session

/** The session service (authenticated). */
interface SessionApi
