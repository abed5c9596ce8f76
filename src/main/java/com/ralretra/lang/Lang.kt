/*
 * Base for a runnable language: each instance owns its own stack, and subclasses supply exec plus
 * a Reader and a Writer.
 */
package com.ralretra.lang

import com.ralretra.lang.comp.LangStack
import com.ralretra.lang.type.LangStacked
import java.io.Reader
import java.io.Writer

abstract class Lang : LangStacked {

    override val stack = LangStack()

    abstract fun exec()

    abstract val pull: Reader
    abstract val push: Writer

}
