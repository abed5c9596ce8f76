package com.ralretra.lang.type

/**
 * simple interface to name something
 */
interface Named
{

    // Read-only here, and implementers decide whether the name ever changes.
    val name: String

}
