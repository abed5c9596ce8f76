/*
 * Models the calculator's expression nodes, which all work on one shared LangStack during
 * evaluation. Constants push their value, and operator and function nodes pass the stack to the
 * library object's own eval. The start node does nothing. The deferred node reads a line from
 * lang.lines only when it is evaluated, then runs that line as a nested route.
 */
package com.privarex.calc.expr

import com.ralretra.lang.comp.LangStack
import com.ralretra.lang.expr.Function
import com.ralretra.lang.expr.Operator
import com.privarex.calc.CalcLang
import com.privarex.calc.comp.CalcLexer
import com.privarex.calc.comp.CalcParser
import java.io.StringReader

sealed class CalcExpr {
	
	/**
	 * Serves as the root of a route, so its no-op eval adds nothing to the stack before the real
	 * expressions run.
	 */
	object CalcStartExpr : CalcExpr() {
		
		override fun eval(lang: CalcLang, stack: LangStack) = Unit
		
		override fun toString(): String {
			return "START"
		}
	}
	data class CalcConstantExpr(private val value : Any) : CalcExpr() {
		
		override fun eval(lang: CalcLang, stack: LangStack) {
			stack.push(this.value)
		}
		
		override fun toString(): String {
			return "Constant($value)"
		}
	}
	data class CalcDeferredExpr(private val named : String) : CalcExpr() {
		
		// asks for the value on input, then lexes, parses and evaluates it in place
		override fun eval(lang: CalcLang, stack: LangStack) {
			println("Input value for `$named`:\n")
			
			val input = lang.lines.nextLine()
			
			// The parser fills this start-rooted route, and running it on the caller's stack
			// leaves the typed expression's result where the deferred name stood.
			val route = CalcRoute(CalcStartExpr)
			val lexer = CalcLexer(StringReader(input))
			val parser = CalcParser(lexer.eval(), route)
			parser.eval()
			println()
			route.eval(lang, stack)
		}
		
		override fun toString(): String {
			return "Deferred[$named]"
		}
	}
	
	sealed class CalcNonConstExpr : CalcExpr() {
		
		data class CalcOperatorExpr(val operator : Operator) : CalcNonConstExpr() {
			
			override fun eval(lang: CalcLang, stack: LangStack) {
				operator.eval(stack)
			}
			
			override fun toString(): String {
				return "Operator[$operator]"
			}
		}
		data class CalcFunctionExpr(val function : Function) : CalcNonConstExpr() {
			
			override fun eval(lang: CalcLang, stack: LangStack) {
				function.eval(stack)
			}
			
			override fun toString(): String {
				return "Function[$function]"
			}
		}
	}
	
	abstract fun eval(lang: CalcLang, stack: LangStack)
}
