// Stand-in for MediaSessionCompat internals under a shrunk name (only passed).
package android.support.v4.media.session

class a_2
