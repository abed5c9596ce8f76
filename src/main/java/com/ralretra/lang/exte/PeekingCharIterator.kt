/*
 * A peeking iterator over a list of characters, as a string's peekIterator builds.
 */
package com.ralretra.lang.exte

internal data class PeekingCharIterator(override val input: List<Char>) : PeekingIterator<Char>()
