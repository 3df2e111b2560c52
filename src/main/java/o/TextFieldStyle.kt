/*
 * Lists the two text field styles, Filled and Outlined.
 */
package o

enum class TextFieldStyle {
    Filled,
    Outlined,
}
