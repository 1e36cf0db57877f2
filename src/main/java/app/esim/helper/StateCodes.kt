/*
 * Holds fixed integer codes as named read-only values in one object.
 */
package app.esim.helper

object StateCodes {
    val codeZero = 0
    val stateOne = 1
    val stateTwo = 2
    val modeOne = 1
    val code2001 = 2001
    val code3001 = 3001
}
