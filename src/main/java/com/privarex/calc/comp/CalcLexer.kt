/*
 * Turns calculator text from a Reader into CalcToken values. promptToken decides each token from
 * its first character and createToken wraps the result. Lookahead uses peekNext and peekText, and
 * extra characters are consumed with moveNext only when they belong to the token. The minus rule
 * reads the tokens already produced, so it depends on earlier tokens being in tokens before a '-'
 * is reached.
 */
package com.privarex.calc.comp

import com.ralretra.lang.comp.LangLexer
import com.ralretra.lang.exte.PeekingIterator
import com.ralretra.lang.exte.contains
import com.privarex.calc.base.CalcToken
import com.privarex.calc.base.CalcTokenType
import java.io.Reader

internal class CalcLexer(override val input: Reader) : LangLexer<CalcToken, CalcTokenType>() {

    /**
     * Matches a single ASCII digit and decides where number literals start and continue.
     */
    private val number = "[0-9]".toRegex()

    /**
     * Both cases map to the constant E, so 'e' can never be a single-letter INPUT variable.
     */
    private val constE = arrayOf('e', 'E')

    /**
     * Only the Greek letter maps straight to TAU; 'T' needs "AU" after it, or it is a variable.
     */
    private val constT = arrayOf('τ', 'T')
    /**
     * The Greek letters map straight to PI; 'P' becomes PI only when 'I' follows.
     */
    private val constP = arrayOf('Π', 'π', 'P')


    /**
     * Returns the type and canonical text of the token that begins with data. Lookahead characters
     * that belong to it are consumed here, so "PI" yields one token rather than two.
     */
    override fun PeekingIterator<Char>.promptToken(data: Char): Pair<CalcTokenType, String>? {
        return when {
            data == ' ' -> null

            data == '+' -> CalcTokenType.ADD to "+"

            // The division and multiplication signs are normalized to ASCII, so later stages only
            // see "/" and "*".
            data == '/' || data == '÷' -> CalcTokenType.DIV to "/"
            data == '*' || data == '×' -> CalcTokenType.MUL to "*"

            data == '^' -> CalcTokenType.POW to "^"

            data == '!' -> CalcTokenType.NOT to "!"
            data == '&' -> CalcTokenType.AND to "&"
            data == '|' -> CalcTokenType.ORR to "|"

            data == '(' -> CalcTokenType.PAREN_L to "("
            data == ')' -> CalcTokenType.PAREN_R to ")"

            data == '<' -> CalcTokenType.LESS to "<"
            data == '>' -> CalcTokenType.MORE to ">"

            // A '-' starts a signed literal only when a digit follows and no operand (a number, a
            // constant, an input or ')') comes before it, so "-12" becomes one INT token while
            // "10-4" is a subtraction.
            data == '-' || data in number -> {
                // Operand-like tokens are those where isNumber holds (INT, DEC, INPUT, CONST) or a
                // ')'. For example, in "(2)-3" the ')' makes this '-' a SUB.
                val afterOperand = tokens.lastOrNull()?.type.let { it?.isNumber() == true || it == CalcTokenType.PAREN_R }
                if (data == '-' && (peekNext()?.isDigit() == false || afterOperand)) {
                    return CalcTokenType.SUB to "-"
                }

                val numb  = buildString {
                    append(data)

                    while (next()) {
                        val character = peekNext()

                        // stop at the first character that can't be part of a number
                        if (character != null && character != '.' && character !in number) {
                            break
                        }

                        append(moveNext())
                    }
                }

                // Any '.' makes the literal DEC. "3.14" gives DEC "3.14", while "-12" gives INT
                // "-12".
                if (numb.contains('.')) {
                    return CalcTokenType.DEC to numb
                }

                return CalcTokenType.INT to numb
            }

            data in constE -> {
                CalcTokenType.CONST to "E"
            }

            data in constP -> {
                when (data) {
                    'π', 'Π' -> {
                        CalcTokenType.CONST to "PI"
                    }

                    else -> {
                        // 'P' is already consumed as data, so one moveNext skips the 'I' of "PI".
                        if (peekNext() == 'I') {
                            moveNext()
                            CalcTokenType.CONST to "PI"
                        }
                        else {
                            CalcTokenType.INPUT to "$data"
                        }
                    }
                }
            }

            data in constT -> {
                when (data) {
                    'τ' -> {
                        CalcTokenType.CONST to "TAU"
                    }

                    else -> {
                        val text = peekText(2)
                        if (text == "AU") {
                            moveNext(2)
                            CalcTokenType.CONST to "TAU"
                        }
                        else {
                            CalcTokenType.INPUT to "$data"
                        }
                    }
                }
            }


            // "abs" is tried before the three-letter inverse trig names. If neither matches, 'a'
            // is a variable, so "ax" gives INPUT "a" and then INPUT "x".
            data == 'a' -> {
                when (peekText(2)) {
                    "bs" -> {
                        moveNext(2)
                        CalcTokenType.FUNCT to "abs"
                    }
                    else -> null
                } ?: when (peekText(3)) {
                    "sin" -> {
                        moveNext(3)
                        CalcTokenType.FUNCT to "asin"
                    }
                    "cos" -> {
                        moveNext(3)
                        CalcTokenType.FUNCT to "acos"
                    }
                    "tan" -> {
                        moveNext(3)
                        CalcTokenType.FUNCT to "atan"
                    }
                    else -> null
                } ?: CalcTokenType.INPUT to "$data"
            }

            data == 's' -> {
                when (peekText(2)) {
                    "in" -> {
                        moveNext(2)
                        CalcTokenType.FUNCT to "sin"
                    }
                    else -> null
                } ?: CalcTokenType.INPUT to "$data"
            }

            data == 'c' -> {
                when (peekText(2)) {
                    "os" -> {
                        moveNext(2)
                        CalcTokenType.FUNCT to "cos"
                    }
                    else -> null
                } ?: CalcTokenType.INPUT to "$data"
            }

            // Lowercase 't' is not in constT, so it reaches this branch. Without "an" after it, it
            // is a variable.
            data == 't' -> {
                when (peekText(2)) {
                    "an" -> {
                        moveNext(2)
                        CalcTokenType.FUNCT to "tan"
                    }
                    else -> null
                } ?: CalcTokenType.INPUT to "$data"
            }

            else -> {
                // Any character not matched above, whether a letter or a symbol, becomes a
                // one-character INPUT token.
                CalcTokenType.INPUT to "$data"
            }
        }
    }

    /**
     * The index and line are dropped, so a token keeps only its text and type.
     */
    override fun PeekingIterator<Char>.createToken(data: String, type: CalcTokenType, index: Int, line: Int): CalcToken {
        return CalcToken(data, type)
    }


    /**
     * Reads length characters ahead through peekNext(i) without moving. It returns null if the
     * input ends first, which sends the callers' when to else.
     */
    private fun PeekingIterator<Char>.peekText(length: Int): String? {
        return buildString {
            repeat(length) { i ->
                val c = peekNext(i) ?: return null
                append(c)
            }
        }
    }

}
