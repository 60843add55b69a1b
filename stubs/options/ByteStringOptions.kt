// Stand-in for okio.Options.of taking an array; hands on to the real Options.
package options

import okio.ByteString
import okio.Options

object ByteStringOptions {
    fun of(values: Array<ByteString>) = Options.of(*values)
}
