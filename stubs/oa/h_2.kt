// Stand-in for Hilt's ServiceComponentBuilderEntryPoint (a marker here).
package oa

interface h_2
