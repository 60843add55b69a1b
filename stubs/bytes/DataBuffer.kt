// Stand-in for okio.Buffer under the helper's member names; hands on to the real Buffer.
package bytes

import okio.Buffer

class DataBuffer {
    private val buffer = Buffer()
    val byteCount get() = buffer.size

    fun writeByte(b: Int) = buffer.writeByte(b)

    fun writeUtf8(s: String) = buffer.writeUtf8(s)

    fun writeUtf8Range(begin: Int, end: Int, s: String) = buffer.writeUtf8(s, begin, end)

    fun readByte() = buffer.readByte()

    fun readByteString(count: Long) = buffer.readByteString(count)
}
