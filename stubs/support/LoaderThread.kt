// Stand-in for Google Play services' dynamite loader thread (GMS is not served): a thread that
// stays parked so its context class loader can be shared.
package support

class LoaderThread(group: ThreadGroup, name: String) : Thread(group, name) {
    override fun run() {
        synchronized(this) {
            while (true) {
                try {
                    (this as Object).wait()
                } catch (e: InterruptedException) {
                    return
                }
            }
        }
    }
}
