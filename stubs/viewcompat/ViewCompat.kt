// Stand-in names for androidx.core's WindowInsetsCompat and OnApplyWindowInsetsListener.
package viewcompat

typealias InsetsCompat = androidx.core.view.WindowInsetsCompat
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener
