package com.ralretra.lang.exte

data class MutablePeekingIterator<T : Any>(override val input: MutableList<T>) : PeekingIterator<T>() {

    /** removes and returns the [index] value */
    fun pull(): T = input.removeAt(index)

    /** inserts a new value into the [index] position */
    fun push(data: T) = input.add(index, data)

    /** peeks "line by line" */
    fun mutableForEach(block: (MutablePeekingIterator<T>, T) -> Unit)
    {
        while(next())
        {
            // moveNext has already advanced, so pull and push here act on the slot after the
            // element given.
            block(this, moveNext())
        }
    }

}
