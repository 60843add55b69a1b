/*
 * Declares Helper, an empty class with no members or behavior.
 */
package helper

class Helper
