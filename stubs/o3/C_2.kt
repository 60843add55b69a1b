// Stand-in for Glide's VideoDecoder.MediaInitializer under a shrunk name.
package o3

import android.media.MediaMetadataRetriever

interface C_2 {
    fun e(retriever: MediaMetadataRetriever, o: Any)
}
