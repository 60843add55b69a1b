// Stand-in for Crashlytics' Settings.SessionData under a shrunk name.
package Fb

class j_2(val maxCustomExceptionEvents: Int)
