// Stand-in for androidx.print's PrintHelper uri adapter (not public), reached only from the unconstructed
// Activity kind of app.media.ImagePrintHelper: it reports the layout as failed.
package print

import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter

open class PrintUriAdapter(
    @JvmField val helper: Any?,
    @JvmField val jobName: String,
    @JvmField val uri: Uri,
    @JvmField val fittingMode: Int,
) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?,
    ) {
        callback?.onLayoutFailed(null)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?,
    ) {
        callback?.onWriteFailed(null)
    }
}
