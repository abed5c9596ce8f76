package com.ralretra.lang.type

import com.ralretra.lang.comp.LangStack

/**
 * something that owns a [LangStack]
 */
interface LangStacked
{

    /** the stack this holder works on */
    val stack: LangStack

}
