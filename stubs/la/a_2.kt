// Stand-in for Hilt's FragmentGetContextFix entry point (a marker here: nothing reads its flag).
package la

interface a_2
