/*
 * Keeps a last-in-first-out stack of untyped values on a LinkedList; peek and pull throw on an
 * empty stack.
 */
package com.ralretra.lang.comp

import java.util.LinkedList

class LangStack {

   private val stack = LinkedList<Any>()


   fun peek(): Any = stack.last()

   /**
    * Index 0 is the oldest value, not the top.
    */
   fun peek(index: Int): Any = stack[index]


   fun pull(): Any = stack.removeLast()

   fun push(data: Any) {
      stack.addLast(data)
   }


   override fun toString(): String {
      return "Stack$stack"
   }

}
