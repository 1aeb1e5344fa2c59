/*
 * Declares a callback that receives an integer font-load result.
 */
package fontres

class FontResources {
    fun interface LoadCallback {
        fun onResult(result: Int)
    }
}
