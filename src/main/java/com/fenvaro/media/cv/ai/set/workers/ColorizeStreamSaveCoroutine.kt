/*
 * Saves the colorize result stream, setting progress to 90 before saving and 100 after, then
 * stores the returned path in resultData.
 */
package com.fenvaro.media.cv.ai.set.workers

import androidx.work.Data
import java.io.InputStream

/**
 * 保存结果并更新进度
 */
internal suspend fun AliColorizeImageWorker.ColorizeStreamSaveCoroutine(
    stream: InputStream?,
    resultData: Data.Builder
) {
    setProgress(90)
    val path = saveResultFile(stream)
    setProgress(100)
    resultData.putString("key_result_file_path", path)
}
