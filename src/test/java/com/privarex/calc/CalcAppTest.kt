/*
 * Runs expressions through CalcApp.exec, which takes the expression, a reader of input lines and a
 * writer for the result. Each test compares the written text with an expected string. The tests
 * cover precedence, implicit multiplication, functions, logic, unmatched parentheses, minus signs,
 * numeric comparison and named inputs. The last test calls main with stdin and stdout redirected,
 * and restores both afterwards.
 */
package com.privarex.calc

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.StringReader
import java.io.StringWriter

class CalcAppTest {

    /**
     * Input lines default to empty, so expressions that name no inputs need none; the writer's
     * text is returned as the result.
     */
    private fun calc(input: String, lines: String = ""): String {
        val out = StringWriter()
        CalcApp.exec(input, StringReader(lines), out)
        return "$out"
    }

    @Test
    fun arithmeticKeepsPrecedenceAndLeftAssociation() {
        assertEquals("10", calc("2 * 3 + 4"))
        assertEquals("3", calc("8 - 3 - 2"))
        // Two whole operands give whole division, so 7 / 2 yields 3. A decimal operand gives 3.5.
        assertEquals("3", calc("7 / 2"))
        assertEquals("3.5", calc("7.0 / 2"))
    }

    @Test
    fun constantsAndParenthesesMultiplyImplicitly() {
        // The expected text comes from Math.PI, so it matches how a Double prints.
        assertEquals("${2 * Math.PI}", calc("2π"))
        assertEquals("14", calc("2(3 + 4)"))
    }

    @Test
    fun functionsApplyToTheirArgument() {
        assertEquals("5", calc("abs(-5)"))
        assertEquals("1.0", calc("cos(0)"))
    }

    @Test
    fun logicAndComparison() {
        assertEquals("true", calc("2 < 3 & 3 < 4"))
        assertEquals("true", calc("!0"))
    }

    @Test
    fun closingParenthesisWithoutOpeningOneFails() {
        val ex = assertThrows<IllegalStateException> { calc("1 + 2)") }
        assertEquals("Missing parenthesis", ex.message)
    }

    @Test
    fun tanAndAtanAreFunctionsWhileLoneTIsAnInput() {
        assertEquals("0.0", calc("tan(0)"))
        assertEquals("${Math.atan(1.0)}", calc("atan(1)"))
        // A lone t counts as a named input and takes "4" from the first input line.
        assertEquals("4", calc("t", "4\n"))
    }

    @Test
    fun functionRightBeforeClosingParenthesisIsApplied() {
        assertEquals("3", calc("(abs(-3))"))
        assertEquals("-2", calc("1 - (abs(-3))"))
    }

    @Test
    fun minusAfterOperandSubtractsElseItSignsALiteral() {
        assertEquals("6", calc("10-4"))
        assertEquals("3", calc("(5)-2"))
        assertEquals("-2", calc("-3 + 1"))
        assertEquals("-6", calc("2 * -3"))
    }

    @Test
    fun wholeAndDecimalNumbersCompareByValue() {
        assertEquals("true", calc("π > 3"))
        assertEquals("true", calc("3 > 2.5"))
        assertEquals("false", calc("3 > 4"))
    }

    @Test
    fun namedInputsTakeOneLineEach() {
        assertEquals("7", calc("a + b", "1\n2 * 3\n"))
        // Only one line is supplied for two names, so reading b is expected to throw.
        assertThrows<NoSuchElementException> { calc("a + b", "1\n") }
    }

    @Test
    fun mainReadsExpressionAndInputsFromStdin() {
        // The real streams are kept so the finally block can restore them even if main throws.
        val (stdin, stdout) = System.`in` to System.out
        val out = ByteArrayOutputStream()
        try {
            System.setIn(ByteArrayInputStream("x + 1\n5\n".toByteArray()))
            System.setOut(PrintStream(out, true))
            CalcApp.main(arrayOf())
        } finally {
            System.setIn(stdin)
            System.setOut(stdout)
        }
        // endsWith allows for output printed before the result, and the full output serves as the
        // failure message.
        assertEquals(true, "$out".endsWith("6"), "$out")
    }

}
