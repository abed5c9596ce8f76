/*
 * Helpers that build peeking iterators and test one character against a regex.
 */
package com.ralretra.lang.exte

/**
 * True only when the regex matches the whole one-character string.
 */
operator fun Regex.contains(c: Char) = matches("$c")

fun String.peekIterator(): PeekingIterator<Char> = PeekingCharIterator(toList())

fun <T : Any> List<T>.peekIterator(): PeekingIterator<T> = PeekingListIterator(this)

fun <T : Any> MutableList<T>.mutablePeekIterator(): MutablePeekingIterator<T> = MutablePeekingIterator(this)
