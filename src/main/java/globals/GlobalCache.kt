/*
 * Process-wide foreground or background flag, volatile so that every thread sees updates.
 */
package globals

enum class AppState { FOREGROUND, BACKGROUND }

/** Process-wide state shared by all SDK instances. */
object GlobalCache {
    @Volatile var appState = AppState.BACKGROUND
}
