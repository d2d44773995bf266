package notifier

import events.MediaReloadedEvent
import org.greenrobot.eventbus.EventBus

/** Tells the gallery screens that stored media data changed. */
object ChangeNotifier {
    @JvmStatic
    fun notifyChanged() {
        EventBus.getDefault().post(MediaReloadedEvent())
    }
}
