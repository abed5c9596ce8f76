/*
 * A peeking iterator over any list of non-null elements.
 */
package com.ralretra.lang.exte

internal data class PeekingListIterator<T : Any>(override val input: List<T>) : PeekingIterator<T>()
