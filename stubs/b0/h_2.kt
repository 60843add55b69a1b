// Stand-in for Compose's Modifier type under a shrunk name.
package b0

typealias h_2 = androidx.compose.ui.Modifier
