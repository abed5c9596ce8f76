/*
 * Built-in stack functions, each a singleton: eval pulls one argument off the given LangStack,
 * requires a Number, and pushes one result back. The trig group shares that stack handling and
 * only varies the numeric step, done in doubles.
 */
package com.ralretra.lang.expr

import com.ralretra.lang.comp.LangStack

sealed class Function {
   /**
    * Simple class name of the singleton, e.g. "Cos", which toString lowercases to "cos"; toString
    * falls back to "FUNC" when there is no name.
    */
   val name = this::class.simpleName


   abstract fun eval(stack: LangStack)

   override fun toString(): String {
      return name?.toLowerCase() ?: "FUNC"
   }

   object Abs : Function() {
      override fun eval(stack: LangStack) {
         stack.pull().also {
            if (it !is Number) {
               error("Input isn't a number $it")
            }
         }.let {
            // Doubles keep their type; any other Number is truncated to Long first, so a Float of
            // -2.5 gives Long 2.
            when (it) {
               is Double -> Math.abs(it)
               else      -> Math.abs((it as Number).toLong())
            }
         }.let { stack.push(it) }
      }
   }

   sealed class TrigFunction : Function() {

      override fun eval(stack: LangStack) {
         // The argument is removed before the check, so a non-number leaves the stack one value
         // shorter when error throws.
         stack.pull().also {
            if (it !is Number) {
               error("Input isn't a number $it")
            }
         }.let { eval(it as Number) }.let(stack::push)
      }


      abstract fun eval(val0: Number): Number

      object Cos : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.cos(val0.toDouble())
         }
      }

      object Sin : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.sin(val0.toDouble())
         }
      }

      object Tan : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.tan(val0.toDouble())
         }
      }

      object ACos : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.acos(val0.toDouble())
         }
      }

      object ASin : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.asin(val0.toDouble())
         }
      }

      object ATan : TrigFunction() {
         override fun eval(val0: Number): Number {
            return Math.atan(val0.toDouble())
         }
      }

   }

}
