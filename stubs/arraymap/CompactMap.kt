// Stand-in name for androidx.collection's SimpleArrayMap.
package arraymap

typealias CompactMap = androidx.collection.SimpleArrayMap<Any?, Any?>
