package transition

typealias SlideTransition = com.google.android.material.transition.MaterialSharedAxis
