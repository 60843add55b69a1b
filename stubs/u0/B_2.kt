// Stand-in for Compose's MeasurePolicy type under a shrunk name.
package u0

typealias B_2 = androidx.compose.ui.layout.MeasurePolicy
