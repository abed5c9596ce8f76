package com.ralretra.lang.exte

abstract class PeekingIterator<out T : Any>
{

    abstract val input: List<T>


    /**
     * hardMove and offsets can push this outside input, and then here() throws.
     */
    var index = 0
        private set



    /** Check if there is a previous element */
    fun prev() = index > 0

    /** Check if there is a next element */
    fun next() = index <= input.lastIndex

    /** Gets the element at [index] */
    fun here() = input[index]


    /** Peek one or more [offset] elements ahead */
    fun peekNext(offset: Int = 0): T? = input.getOrNull(index + offset)

    /** Peek one or more [offset] elements back */
    fun peekPrev(offset: Int = 0): T? = input.getOrNull(index - offset)


    /** Move [index] forward one or more [offset] values */
    fun moveNext(offset: Int = 1): T = here().also { index += offset }

    /** Move [index] back one or more [offset] values */
    fun movePrev(offset: Int = 1): T = here().also { index -= offset }


    /** Move [index] by [offset], ahead or back, without reading an element */
    fun hardMove(offset: Int) { index += offset }


    /** peeks "line by line" */
    fun forEach(block: PeekingIterator<T>.(T) -> Unit)
    {
        while(next())
        {
            // Block sees index already one past the element it receives.
            block(this, moveNext())
        }
    }

    /** peeks "look back from here" */
    fun lookBackFromHere(block: (PeekingIterator<T>, T) -> Unit?)
    {
        // A null result stops the walk, and the element at 0 is never passed.
        while(prev() && block(this, movePrev()) != null)
        {
            /* pass */
        }
    }

}
