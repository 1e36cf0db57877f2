/*
 * Checks user-typed email and password strings against hand-written character rules. Both checks
 * are stateless and independent, and both return false instead of throwing on null or blank input.
 */
package app.esim.helper

object InputValidator {

    fun isValidEmail(input: String?): Boolean {
        if (input.isNullOrEmpty() || input.isBlank() || !input.contains("@")) {
            return false
        }
        val each = input.split("@")
        if (each.size != 2) {
            return false
        }
        if (each.first().isEmpty()) {
            return false
        }
        val last = each.last()
        if (!last.contains(".")) {
            return false
        }
        val arr = last.split(".")
        if (arr.first().isEmpty() || arr.last().length <= 1) {
            return false
        }
        return true
    }

    fun isValidPassword(input: String?): Boolean {
        if (input.isNullOrEmpty() || input.isBlank() || input.length < 8) {
            return false
        }
        var number: Char? = null
        // A password needs at least eight characters, one digit and one letter anywhere in it:
        // "abcdefg1" passes and "abcdefgh" fails.
        for (i in input.indices) {
            val char = input[i]
            if (char.isDigit()) {
                number = char
                break
            }
        }
        if (number == null) {
            return false
        }
        var word: Char? = null
        for (j in input.indices) {
            val char = input[j]
            if (char.isLetter()) {
                word = char
                break
            }
        }
        if (word == null) {
            return false
        }
        return true
    }
}
