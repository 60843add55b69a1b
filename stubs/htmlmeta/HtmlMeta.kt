// Stand-in for MoEngage's HTML campaign meta (not served).
package htmlmeta

class HtmlMeta(val assets: Map<String, String>, version: Int)
