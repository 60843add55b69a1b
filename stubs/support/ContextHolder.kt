// Stand-in for Lottie's network cache provider: holds the context whose cache dir is used.
package support

class ContextHolder(val context: Any)
