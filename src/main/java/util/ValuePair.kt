package util

/** The pair type: a kind-24 [app.common.TypedWrapper]. */
typealias ValuePair = app.common.TypedWrapper
