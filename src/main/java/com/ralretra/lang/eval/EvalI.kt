/*
 * Exposes the input an evaluator reads from, typed T.
 */
package com.ralretra.lang.eval

interface EvalI<T> {

    val input: T

}
