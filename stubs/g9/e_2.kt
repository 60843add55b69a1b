// Stand-in for Crashlytics' Settings.FeatureFlagData under a shrunk name.
package g9

class e_2(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean, version: Int)
