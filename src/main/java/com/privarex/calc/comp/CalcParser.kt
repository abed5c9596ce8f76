/*
 * Converts an infix token list into postfix order with a shunting-yard pass, sending each operand
 * and finished operator or function to the CalcRoute as soon as its place is fixed. Numbers,
 * constants and inputs go straight out, while operators, functions and open-parenthesis markers
 * wait on a local stack. A closing parenthesis, a new operator or the end of the input pops
 * waiting entries in the order their operands allow.
 */
package com.privarex.calc.comp

import com.ralretra.lang.eval.Eval
import com.ralretra.lang.expr.Function
import com.ralretra.lang.expr.Function.TrigFunction
import com.ralretra.lang.expr.Operator
import com.ralretra.lang.expr.Operator.Assoc
import com.ralretra.lang.expr.Operator.ClosedOperator
import com.ralretra.lang.expr.Operator.WeightedOperator
import com.ralretra.lang.expr.Operator.WeightedOperator.BooleanOperator
import com.ralretra.lang.expr.Operator.WeightedOperator.BooleanOperator.CompareOperator
import com.ralretra.lang.expr.Operator.WeightedOperator.NumberOperator
import com.ralretra.lang.exte.peekIterator
import com.privarex.calc.base.CalcToken
import com.privarex.calc.base.CalcTokenType.*
import com.privarex.calc.expr.CalcExpr.CalcConstantExpr
import com.privarex.calc.expr.CalcExpr.CalcDeferredExpr
import com.privarex.calc.expr.CalcExpr.CalcNonConstExpr
import com.privarex.calc.expr.CalcExpr.CalcNonConstExpr.CalcFunctionExpr
import com.privarex.calc.expr.CalcExpr.CalcNonConstExpr.CalcOperatorExpr
import com.privarex.calc.expr.CalcRoute
import java.util.ArrayDeque

/**
 * Uses the CalcRoute as the output queue: the order of push calls is the postfix order.
 */
internal class CalcParser(override val input: List<CalcToken>,
                 private val exec: CalcRoute): Eval<List<CalcToken>, Unit> {
	
	override fun eval() {
		
		// The head of the deque is the top of the stack; push, peek, pop and pollFirst all act on
		// it.
		val stack = ArrayDeque<CalcNonConstExpr>()
		
		input.peekIterator().forEach { token ->
			when (token.type) {
				
				INT  -> exec.push(CalcConstantExpr(token.data.toLong()))
				
				DEC  -> exec.push(CalcConstantExpr(token.data.toDouble()))
				
				CONST -> {
					// TAU is computed as 2 * PI; any other name throws.
					val num = when (token.data) {
						"E"   -> Math.E
						
						"PI"  -> Math.PI
						
						"TAU" -> 2 * Math.PI
						
						else  -> throw IllegalStateException("Bad Constant")
					}
					
					// implicit multiplication after a number
					if (peekPrev(2)?.type?.isNumber() == true) {
						// The Mul goes onto the stack rather than the output, so it is released
						// after the constant that follows it.
						stack.push(CalcOperatorExpr(NumberOperator.Mul))
					}
					
					exec.push(CalcConstantExpr(num))
				}
				
				FUNCT -> {
					val type = when (token.data) {
						"abs"  -> Function.Abs

						"cos"  -> TrigFunction.Cos
						"sin"  -> TrigFunction.Sin
						"tan"  -> TrigFunction.Tan

						"acos" -> TrigFunction.ACos
						"asin" -> TrigFunction.ASin
						"atan" -> TrigFunction.ATan
						
						else   -> throw IllegalStateException("Bad function type!")
					}
					
					// A function waits on the stack until its argument is closed by a right
					// parenthesis or a later operator releases it.
					stack.push(CalcFunctionExpr(type))
				}
				
				INPUT -> exec.push(CalcDeferredExpr(token.data))
				
				PAREN_L -> {
					if (peekPrev(2)?.type?.isNumber() == true) {
						stack.push(CalcOperatorExpr(NumberOperator.Mul))
					}
					
					// ClosedOperator serves only as a marker that stops the popping loops at this
					// parenthesis.
					stack.push(CalcOperatorExpr(Operator.ClosedOperator))
				}
				
				PAREN_R -> {
					
					while (true) {
						if (stack.isEmpty()) break
						
						when (val next = stack.peek()) {
							is CalcOperatorExpr -> {
								if (next.operator is ClosedOperator) break
								
								exec.push(stack.pop())
							}
							// a pending function's argument is complete, so it is released
							else                -> exec.push(stack.pop())
						}
					}
					
					// Removes the marker itself; an empty stack here means there was no matching
					// left parenthesis.
					stack.pollFirst() ?: throw IllegalStateException("Missing parenthesis")
					
				}
				
				else -> {
					
					val operator = when (token.type) {
						ADD -> NumberOperator.Add
						SUB -> NumberOperator.Sub
						DIV -> NumberOperator.Div
						MUL -> NumberOperator.Mul
						POW -> NumberOperator.Pow
						
						
						NOT  -> BooleanOperator.Not
						
						AND  -> CompareOperator.And
						ORR  -> CompareOperator.Orr
						MORE -> CompareOperator.More
						LESS -> CompareOperator.Less
						
						else -> throw IllegalStateException("Bad operator type!")
					}
					
					// Pending functions always pop. A stacked operator pops if it binds tighter,
					// or if it has equal weight and Assoc.L. For 2-3-4, the first Sub pops when
					// the second arrives, giving 2 3 - 4 -. A right-associative operator of equal
					// weight stays.
					while (true) {
						
						if (stack.isEmpty()) break
						
						val nextOperator = stack.peek()
						
						when (nextOperator) {
							is CalcOperatorExpr -> {
								if (nextOperator.operator is ClosedOperator) break
							}
							
							is CalcFunctionExpr -> {}
							
							else                -> break
						}
						
						when (nextOperator) {
							
							is CalcFunctionExpr -> {
								exec.push(stack.pop())
							}
							
							is CalcOperatorExpr -> {
								// ClosedOperator markers have already ended the loop, so only
								// weighted operators reach this cast.
								val weighted     = nextOperator.operator as WeightedOperator
								val hasWeight    = weighted.weight > operator.weight
								val canAssociate = weighted.assoc == Assoc.L && weighted.weight == operator.weight
								
								if (hasWeight || canAssociate) {
									exec.push(stack.pop())
								} else break
							}
							
							else                -> break
						}
					}
					
					stack.push(CalcOperatorExpr(operator))
					
				}
				
			}
			
		}
		
		// Whatever is still waiting is emitted top first, so the most recently stacked entry comes
		// out first.
		while (true) {
			if (stack.isEmpty()) break
			
			exec.push(stack.pop())
		}
		
	}
	
}
