/*
 * The two button looks; ActionButton fills Primary and gives Secondary text-button colours.
 */
package buttons

enum class ButtonStyle { Primary, Secondary }
