/*
 * Keeps an ordered list of edit records with a position that counts how many are in force, and
 * searches backward from that position for particular kinds of edit. pushRecord appends a record,
 * refreshes snapshot as a copy and moves the position to the end; the lookups then read records
 * from index position minus one downward. onRelease empties the history and recycles the held
 * bitmap, after which the lookups return an empty record or null until the next push.
 */
package app.edit

import android.graphics.Bitmap
import android.graphics.RectF
import touch.TouchListener
import gallery.transform.ImageTransform
import java.util.ArrayList
import java.util.Collections

class EditHistory : TouchListener {

    /**
     * Number of records in force, so the current one is records[position - 1]; 0 means none.
     */
    @JvmField
    var position: Int = 0

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    val records: ArrayList<EditRecord> = ArrayList()

    @JvmField
    val snapshot: ArrayList<EditRecord> = ArrayList()

    @JvmField
    val bounds: RectF = RectF()

    @JvmField
    val transform: ImageTransform = ImageTransform(0)

    @JvmField
    var extras: ArrayList<EditRecord> = ArrayList()

    @JvmField
    var pendingSteps: MutableList<*>? = null

    @JvmField
    var adjustEdits: MutableList<*>? = null

    val matrixHelper: ImageTransform?
        get() = transform

    companion object {
        // Looks back to the last CUTOUT or ORIGIN record for a hand, blend, crop or mosaic edit
        @JvmStatic
        fun hasBlurStep(list: ArrayList<EditRecord>): Boolean {
            // Unlike the instance lookups, this scans the whole list from its end, not from
            // position: [CUTOUT, CROP] gives true, while [CROP, CUTOUT] gives false because CUTOUT
            // is met first.
            var size = list.size
            while (size > 0) {
                val type = list[size - 1].type
                if (type != null && (type == EditAction.CUTOUT || type == EditAction.ORIGIN)) {
                    break
                }
                if (type == EditAction.SMOOTH_HAND || type == EditAction.BLUR_HAND ||
                    type == EditAction.DOUBLE_EXPOSURE || type == EditAction.CROP ||
                    type == EditAction.MOSAIC
                ) {
                    return true
                }
                size--
            }
            return false
        }
    }

    fun pushRecord(item: EditRecord) {
        this.records.add(item)
        this.snapshot.clear()
        this.snapshot.addAll(this.records)
        // After a push the position always sits just past the newest record, so three pushes give
        // position 3.
        this.position = this.snapshot.size
    }

    fun currentRecord(): EditRecord {
        val position = this.position
        // Out-of-range positions, including 0 on an empty history, yield a fresh EditRecord
        // instead of throwing.
        return if (position > this.records.size || position <= 0) {
            EditRecord()
        } else {
            this.records.get(position - 1)
        }
    }

    /** The newest record of any of [types] at or before position, or an empty record. */
    fun findLatest(vararg types: EditAction): EditRecord {
        var counter = this.position
        while (counter > 0 && counter <= this.records.size) {
            val record = this.records.get(counter - 1)
            if (record.type in types) {
                return record
            }
            counter--
        }
        return EditRecord()
    }

    fun findRecordById(id: EditAction): EditRecord {
        var counter = this.position
        if (this.records.size > 0) {
            while (counter > 0) {
                val record = this.records.get(counter - 1)
                if (id == record.type) {
                    return record
                }
                counter--
            }
        }
        return EditRecord()
    }

    // Records after the last CUTOUT or ORIGIN record, oldest first
    fun collectRecentRecords(): ArrayList<EditRecord> {
        val records: ArrayList<EditRecord> = ArrayList()

        var i = this.position
        // A record with no type also ends the walk. With records [ORIGIN, CROP, MOSAIC] at
        // position 3, the walk gathers MOSAIC then CROP, and the reverse returns [CROP, MOSAIC].
        while (i > 0) {
            val record = this.records.get(i - 1)
            val type = record.type
            if (type == null) {
                break
            }
            when (type) {
                EditAction.CUTOUT, EditAction.ORIGIN -> {
                    i = 0
                }
                else -> {
                    records.add(record)
                    i--
                }
            }
        }

        Collections.reverse(records)

        return records
    }

    /**
     * Returns the nearest CUTOUT or ORIGIN at or before position, the same boundary
     * collectRecentRecords stops at, or null when there is none.
     */
    fun findLastCutoutRecord(): EditRecord? {
        var i = this.position
        while (i > 0) {
            val record: EditRecord = this.records.get(i - 1)
            when (record.type) {
                EditAction.CUTOUT, EditAction.ORIGIN -> return record
                else -> i--
            }
        }
        return null
    }

    override fun onRelease() {
        this.records.clear()
        this.snapshot.clear()
        this.position = 0

        val bitmap = this.bitmap
        // The isRecycled check keeps a bitmap that was already recycled elsewhere from being
        // recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap!!.recycle()
        }
        this.bitmap = null
    }
}
