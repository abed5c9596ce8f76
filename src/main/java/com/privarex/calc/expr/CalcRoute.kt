/*
 * Forms a tree of expressions, where eval runs a node's own expression first and then each child
 * depth-first in insertion order, all on one stack.
 */
package com.privarex.calc.expr

import com.ralretra.lang.comp.LangStack
import com.privarex.calc.CalcLang

data class CalcRoute(val expr : CalcExpr) {
	
	private val routes = ArrayList<CalcRoute>()
	
	fun getRoute() : List<CalcRoute> {
		return this.routes
	}
	fun eval(lang: CalcLang, stack: LangStack) {
		this.expr.eval(lang, stack)
		this.getRoute().forEach { it.eval(lang, stack) }
	}
	
	/**
	 * Appends a leaf route, so expressions pushed later evaluate later.
	 */
	fun push(expr: CalcExpr) {
		this.routes += CalcRoute(expr)
	}
	
	override fun toString(): String {
		return this.expr.toString() + if (this.getRoute().isNotEmpty()) this.getRoute().joinToString(separator="\n  ", prefix="=[\n  ", postfix="\n]") else ""
	}
}
