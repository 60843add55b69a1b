package N5

typealias Analytics = analytics.Analytics
