// Stand-in for MoEngage's numbered log message (not served).
package logmessages

class LogMessage(val id: Int)
