// Stand-in for MoEngage's in-app colour (not served), printed as JSON.
package theme

class ThemeColor(val red: Int, val green: Int, val blue: Int, val alpha: Float) {
    override fun toString() = "{\"Color\":{\"red\":$red, \"green\":$green, \"blue\":$blue, \"alpha\":$alpha}}"
}
