// Stand-in for Hilt's GeneratedComponent marker.
package qa

interface a_2
