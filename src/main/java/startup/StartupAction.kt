package startup

import com.moengage.core.MoEngage
import config.SdkInstance

/** Runs after the instance's initialisation job and records that the start is done. */
class StartupAction(private val builder: MoEngage.a_2, private val kind: Int, private val instance: SdkInstance) : Runnable {
    override fun run() = instance.logger.print(3) { "StartupAction($kind) run(): start-up done, app id ${builder.b.appId}" }
}
