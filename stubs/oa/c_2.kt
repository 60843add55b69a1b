// Stand-in for Hilt's ActivityRetainedComponentBuilderEntryPoint (a marker here).
package oa

interface c_2
