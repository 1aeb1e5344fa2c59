/*
 * Declares the single-method contract that each REST chain stage implements, returning an
 * InterceptorResult.
 */
package app.rest.interceptor

import app.compose.runtime.InterceptorResult

/** One stage of the REST chain: works on the chain's request and hands on through [InterceptorChain.proceed]. */
interface Interceptor {
    fun intercept(chain: InterceptorChain): InterceptorResult
}
