/*
 * Three priority levels, declared in ordinal order: Default, UserInput, PreventUserInput.
 */
package o

enum class InputPriority {
    Default, UserInput, PreventUserInput;
}
