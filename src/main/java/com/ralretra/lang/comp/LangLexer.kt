package com.ralretra.lang.comp

import com.ralretra.lang.eval.Eval
import com.ralretra.lang.exte.CR
import com.ralretra.lang.exte.NL
import com.ralretra.lang.exte.PeekingIterator
import com.ralretra.lang.exte.peekIterator
import java.io.Reader

abstract class LangLexer<Token, TokenType> : Eval<Reader, List<Token>> {

    override fun eval(): List<Token> {
        // Reads the whole reader before any token is made; lexerHead runs after the read but
        // before the first prompt.
        input.readText()
                .also { lexerHead() }
                .let(String::peekIterator)
                .forEach { n ->
                    promptToken(n)?.let { tokens.add(
                            createToken(it.second, it.first, char, line)) }

                    // Position counters advance only after the token is created, so a token gets
                    // the position of its first character. A "\r\n" pair counts as one line break.
                    when (n) {
                        CR, NL     -> if (n == NL || peekNext() != NL) line += 1
                        else       -> char += 1
                    }
                }

        lexerTail()

        return tokens
    }

    protected open fun lexerHead() = Unit
    protected open fun lexerTail() = Unit

    private var char = 0
    /**
     * Lines are 1-based; char positions are 0-based.
     */
    private var line = 1

    /** Returns the type and text of a token starting at [data], or `null` if no token starts here. */
    protected abstract fun PeekingIterator<Char>.promptToken(data: Char): Pair<TokenType, String>?
    protected abstract fun PeekingIterator<Char>.createToken(data: String, type: TokenType,
                                                             charPos: Int = char, line: Int = this@LangLexer.line): Token

    protected val tokens = mutableListOf<Token>()

}
