// Stand-in for the picker library's start-up holder (not in the repo): SaveResultFragment only checks that
// it is initialised before it opens the poster picker; here it always is.
package startup

class StartupHolder private constructor() {
    companion object {
        private val instance = StartupHolder()

        @JvmStatic
        fun getInstance(): StartupHolder? = instance
    }
}
