// Stand-in for Material's MaterialSharedAxis transition under a shrunk name.
package transition

typealias SlideTransition = com.google.android.material.transition.MaterialSharedAxis
