// Stand-in for Google Play services measurement's upload internals (not served here), reached
// only from kinds 17 to 23 of app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package config.cache

import android.content.ComponentName
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.util.concurrent.atomic.AtomicBoolean

/** One log level: f logs a message, g a value and a message, h two values. */
class LogLevel {
    fun f(message: String) {}
    fun g(value: Any?, message: String) {}
    fun h(message: String, first: Any?, second: Any?) {}
}

class MeasurementLogLevels {
    @JvmField val g = LogLevel()
    @JvmField val j = LogLevel()
    @JvmField val m = LogLevel()
    @JvmField val n = LogLevel()
    @JvmField val o = LogLevel()
}

class BooleanPref {
    @JvmField var value = false
    fun b(v: Boolean) { value = v }
}

class BackgroundPrefs {
    @JvmField val t = BooleanPref()
}

class UploadConfig {
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    fun U(): Boolean = true
    fun Q(appId: String?, flag: z_2.Flag): Boolean = false
    fun N(packageName: String, flag: z_2.Flag): Long = flag.a(null) as Long
}

class Checker {
    fun G() {}
    fun l0(): Int = 0
    fun f0(packageName: String, value: Any?): Boolean = false
    fun a0(): Any = 0L
}

class BatchScheduler {
    fun K(delayMs: Long) {}
}

open class Connector(@JvmField val b: Any?) {
    fun G() {}
    fun H() {}
    fun N(): Boolean = false
    fun W(flag: Boolean): Any? = null
    fun U(task: Any?) {}
    fun R(component: ComponentName) {}
}

class TriggerClient(@JvmField val b: Any?) {
    /** The pending trigger registration. */
    class Pending {
        fun c() {}
    }

    @JvmField var m: Pending? = null
    fun G() {}
    fun H() {}
}

/** The measurement runtime of an app. */
class f0_2(@JvmField val a: Context) {
    @JvmField val f = MeasurementLogLevels()
    @JvmField val e = BackgroundPrefs()
    @JvmField val d = UploadConfig()
    @JvmField val m = TriggerClient(this)
    @JvmField val i = Checker()
    @JvmField val u = BatchScheduler()
    @JvmField val k = Any()
    private val connector = Connector(this)
    fun o(): Connector = connector

    companion object {
        @JvmStatic fun i(component: Any?) {}
        @JvmStatic fun j(component: Any?) {}
        @JvmStatic fun k(component: Any?) {}
        @JvmStatic fun l(component: Any?) {}
    }
}

class V0_2

/** The service connector of a runtime: c.b is the runtime. */
class W0_2(@JvmField val c: Connector)

/** The session tracker's callbacks: g.c is the engagement timer. */
class e1_2(@JvmField val b: Any?) {
    class Timer {
        @JvmField var c: Any? = null
        fun c(force: Boolean, flush: Boolean, elapsed: Any?) {}
    }

    @JvmField var e = false
    @JvmField val g = Timer()
    fun G() {}
}

class d1_2 {
    fun c() {}
}

/** The backgrounding event: a when, b the elapsed time, c.b the tracker. */
class c1_2(@JvmField val a: Long, @JvmField val b: Any?, @JvmField val c: Holder) {
    class Holder(@JvmField val b: Any?)
}

/** A service task that sends the parcel. */
class S0_2(@JvmField val connector: Connector, @JvmField val parcel: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

/** The measurement flags. */
object z_2 {
    class Flag(private val value: Any?) {
        fun a(override: Any?): Any? = override ?: value
    }

    @JvmField val N0 = Flag(false)
    @JvmField val E = Flag(3_600_000L)
    @JvmField val v0 = Flag(0L)
    @JvmField val D = Flag(3_600_000L)
}

/** Upload timestamps: i holds the first run's time. */
class Z0_2(@JvmField val controller: q1_2) {
    class Timestamp {
        private var time = 0L
        fun c(): Long = time
        fun d(t: Long) { time = t }
    }

    @JvmField val i = Timestamp()
    fun I() {}
}

class S_2(@JvmField val controller: q1_2, @JvmField val kind: Int) {
    fun I() {}
}

class i1_2(@JvmField val controller: q1_2) {
    fun I() {}
}

class u0_2(@JvmField val client: TriggerClient, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

/** The upload controller and its components. */
class q1_2(@JvmField val a: Context) {
    class Log {
        @JvmField val g = LogLevel()
        @JvmField val o = LogLevel()
    }

    class Worker {
        fun G() {}
    }

    lateinit var c: z8.l_2
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f_2: Any? = null
    @JvmField var h_2: Any? = null
    @JvmField var i: Z0_2 = Z0_2(this)
    @JvmField var k: Any? = null
    @JvmField val l: Any? = null
    @JvmField val m = AtomicBoolean(false)
    @JvmField var r = 0
    @JvmField var s = 0
    private val log = Log()
    private val worker = Worker()
    private val config = UploadConfig()

    fun a(): Log = log
    fun b(): Worker = worker
    fun d0(): UploadConfig = config
    fun e(): Any = this
    fun N() {}

    companion object {
        @JvmStatic fun T(component: Any?) {}
    }
}
