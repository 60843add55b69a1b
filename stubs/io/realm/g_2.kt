// Stand-in for Crashlytics' CurrentTimeProvider under a shrunk name (only passed).
package io.realm

interface g_2
