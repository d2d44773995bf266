// Stand-in for emoji2's font load callback (library internals), reached only from kind 12 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package fontloader

import emoji.EmojiLoadCallback
import java.util.concurrent.ThreadPoolExecutor

class ExecutorCallback(@JvmField val callback: EmojiLoadCallback, @JvmField val executor: ThreadPoolExecutor)
