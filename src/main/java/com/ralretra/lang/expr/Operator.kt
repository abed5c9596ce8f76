/*
 * Defines the operators an expression evaluator applies to a LangStack: each eval pulls its
 * operands off the stack and pushes one result back. Weighted operators also carry a Weight and an
 * Assoc for whatever orders them before evaluation. Number operators coerce both operands to
 * numbers first. Boolean operators pull one value and pass the stack on, so comparison subclasses
 * can pull the second. The protected extension helpers turn true and false into 1 and 0, and turn
 * any other non-number into 0 or false.
 */
package com.ralretra.lang.expr

import com.ralretra.lang.comp.LangStack

import kotlin.math.roundToLong

sealed class Operator {

	abstract fun eval(stack : LangStack)


	sealed class WeightedOperator(val weight : Weight, val assoc : Assoc) : Operator() {

		sealed class NumberOperator(weight : Weight, assoc : Assoc = Assoc.L) : WeightedOperator(weight, assoc) {
			/**
			 * The first pull is the right operand: for 5 - 2 the stack holds 5 then 2, so val0 =
			 * 2, val1 = 5, and eval(5, 2) pushes 3.
			 */
			final override fun eval(stack : LangStack) {
				val val0 = stack.pull().coerceToNumber()
				val val1 = stack.pull().coerceToNumber()

				// operands come off the stack in reverse order
				stack.push(eval(val1, val0))
			}

			abstract fun eval(val0 : Number, val1 : Number) : Number

			object Add : NumberOperator(Weight.W_3) {
				override fun eval(val0 : Number, val1 : Number) : Number {
					// Long arithmetic is used unless an operand is a Double, so Int or Float
					// operands go through toLong: 1.5f + 1 gives 2.
					return if (val0 !is Double && val1 !is Double)
						val0.toLong() + val1.toLong()
					else
						val0.toDouble() + val1.toDouble()
				}

				override fun toString() : String = "+"
			}

			object Sub : NumberOperator(Weight.W_3) {
				override fun eval(val0 : Number, val1 : Number) : Number {
					return if (val0 !is Double && val1 !is Double)
						val0.toLong() - val1.toLong()
					else
						val0.toDouble() - val1.toDouble()
				}

				override fun toString() : String = "-"
			}

			object Div : NumberOperator(Weight.W_4) {
				override fun eval(val0 : Number, val1 : Number) : Number {
					return if (val0 !is Double && val1 !is Double)
						// On the Long path division truncates toward zero (7 / 2 = 3), and a zero
						// divisor throws ArithmeticException; on the Double path it gives Infinity
						// or NaN.
						val0.toLong() / val1.toLong()
					else
						val0.toDouble() / val1.toDouble()
				}

				override fun toString() : String = "/"
			}

			object Mul : NumberOperator(Weight.W_4) {
				override fun eval(val0 : Number, val1 : Number) : Number {
					return if (val0 !is Double && val1 !is Double)
						val0.toLong() * val1.toLong()
					else
						val0.toDouble() * val1.toDouble()
				}

				override fun toString() : String = "*"
			}

			object Pow : NumberOperator(Weight.W_5) {
				override fun eval(val0 : Number, val1 : Number) : Number {
					return if (val0 !is Double && val1 !is Double)
						// Integer powers are computed in Double and then rounded: 2 ^ 10 gives
						// 1024, and 2 ^ -1 = 0.5 rounds to 1.
						Math.pow(val0.toDouble(), val1.toDouble()).roundToLong()
					else
						Math.pow(val0.toDouble(), val1.toDouble())
				}

				override fun toString() : String = "^"
			}
		}

		sealed class BooleanOperator(weight : Weight, assoc : Assoc = Assoc.L) : WeightedOperator(weight, assoc) {
			final override fun eval(stack : LangStack) {
				val val0 = stack.pull()

				// Only one value is pulled here; Not uses just that value, while CompareOperator
				// pulls the next one itself.
				stack.push(eval(val0, stack))
			}

			abstract fun eval(val0 : Any, stack : LangStack) : Boolean


			object Not : BooleanOperator(Weight.W_1) {
				override fun eval(val0 : Any, stack : LangStack) : Boolean {
					return !val0.coerceToBoolean()
				}
			}


			sealed class CompareOperator(weight : Weight, assoc : Assoc = Assoc.L) : BooleanOperator(weight, assoc) {
				final override fun eval(val0 : Any, stack : LangStack) : Boolean {
					val val1 = stack.pull()

					// val0 was on top, so it is the right operand: for 3 > 2, val0 = 2 and val1 =
					// 3, and the call is eval(3, 2).
					return eval(val1, val0)
				}

				abstract fun eval(val0 : Any, val1 : Any) : Boolean


				protected fun evalCompare(val0 : Any, val1 : Any) : Int {
					// Numbers of different classes, such as Long and Double, compare by value.
					if (val0 is Number && val1 is Number && val0::class != val1::class) {
						return val0.toDouble().compareTo(val1.toDouble())
					}

					// The check tests val1 against the superclass of val0's class, not val0's own
					// class; for a Long that superclass is Number.
					if (val0 is Comparable<*> && val0::class.java.superclass.isAssignableFrom(val1::class.java)) {
						@Suppress("UNCHECKED_CAST")
						return (val0 as Comparable<Any>).compareTo(val1)

					} else {
						throw IllegalStateException("Values aren't comparable ${val0::class} ${val1::class}")
					}
				}

				/**
				 * Both operands are already off the stack, so neither side is skipped; the result
				 * depends only on coercion, and 0 && true gives false.
				 */
				object And : CompareOperator(Weight.W_0) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return val0.coerceToBoolean() && val1.coerceToBoolean()
					}
				}

				object Orr : CompareOperator(Weight.W_0) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return val0.coerceToBoolean() || val1.coerceToBoolean()
					}
				}

				object More : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return evalCompare(val0, val1) > 0
					}
				}

				object MoreOrSame : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return evalCompare(val0, val1) >= 0
					}
				}

				object Less : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return evalCompare(val0, val1) < 0
					}
				}

				object LessOrSame : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return evalCompare(val0, val1) <= 0
					}
				}

				object Same : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						// Equality has no numeric coercion, unlike evalCompare, so 1L compared
						// with 1.0 is not Same.
						return val0 == val1
					}
				}

				object NotSame : CompareOperator(Weight.W_2) {
					override fun eval(val0 : Any, val1 : Any) : Boolean {
						return val0 != val1
					}
				}
			}
		}
	}

	object ClosedOperator : Operator() {
		/**
		 * Pushes and pulls nothing, leaving the stack unchanged.
		 */
		override fun eval(stack : LangStack) {}

		override fun toString() : String = "("
	}



	/* props */

	private val name = this::class.simpleName


	/* compat */

	override fun toString() = name?.toLowerCase() ?: "OPER"


	/* coercion */

	protected fun Any.coerceToBoolean() : Boolean {
		// NaN is not equal to 0.0, so it coerces to true.
		return if (this is Number) {
			toDouble() != 0.0

		} else if (this is Boolean) {
			this

		} else {
			false
		}
	}

	protected fun Any.coerceToNumber() : Number {
		return if (this is Number) {
			this

		} else if (this is Boolean) {
			// The Int result takes the Long path in the arithmetic operators: true + 2 gives 3.
			if (this) 1 else 0

		} else {
			0
		}
	}


	/**
	 * Order of use in the shown operators: And and Orr W_0, Not W_1, comparisons W_2, Add and Sub
	 * W_3, Mul and Div W_4, Pow W_5.
	 */
	enum class Weight {
		W_0, W_1,
		W_2, W_3,
		W_4, W_5
	}
	enum class Assoc {
		L, R
	}

	/**
	 * Holds all 15 operator objects. Those without their own toString, such as Not, And and Orr,
	 * print as their lowercased class names, for example "orr".
	 */
	object AllOperators {
		val list = listOf<Operator>(
			ClosedOperator,
			WeightedOperator.NumberOperator.Add,
			WeightedOperator.NumberOperator.Sub,
			WeightedOperator.NumberOperator.Div,
			WeightedOperator.NumberOperator.Mul,
			WeightedOperator.NumberOperator.Pow,
			WeightedOperator.BooleanOperator.Not,
			WeightedOperator.BooleanOperator.CompareOperator.And,
			WeightedOperator.BooleanOperator.CompareOperator.Orr,
			WeightedOperator.BooleanOperator.CompareOperator.More,
			WeightedOperator.BooleanOperator.CompareOperator.MoreOrSame,
			WeightedOperator.BooleanOperator.CompareOperator.Less,
			WeightedOperator.BooleanOperator.CompareOperator.LessOrSame,
			WeightedOperator.BooleanOperator.CompareOperator.Same,
			WeightedOperator.BooleanOperator.CompareOperator.NotSame
		)
	}

}
