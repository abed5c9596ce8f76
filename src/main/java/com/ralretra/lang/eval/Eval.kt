/*
 * Joins an input source and an eval result into one contract.
 */
package com.ralretra.lang.eval

interface Eval<I, O> : EvalI<I>, EvalO<O>
