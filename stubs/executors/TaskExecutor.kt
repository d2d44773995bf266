// Stand-in for an image loader's engine executor (library internal); only an unreached kind of
// app.imagefilter.FilterStack uses it.
package executors

import java.util.concurrent.Executor

interface TaskExecutor : Executor
