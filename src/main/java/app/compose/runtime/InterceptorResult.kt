package app.compose.runtime

/** What a chain stage gives back: [value] (a rest.NetworkResponse for the REST chain) tagged with its [kind]. */
class InterceptorResult(@JvmField val kind: Int, @JvmField val value: Any?)
