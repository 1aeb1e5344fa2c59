/*
 * Host for load requests that carry an optional font-load callback.
 */
package loading

import common.CallbackBase
import fontres.FontResources

class LoaderHost {
    /** A load request; its result goes to [callback] when there is one. */
    class Request(@JvmField val callback: FontResources.LoadCallback?) : CallbackBase()
}
