// Stand-in for MediaSessionCompat.Callback (androidx.media is not on the class path; only passed).
package media

open class MediaCallback
