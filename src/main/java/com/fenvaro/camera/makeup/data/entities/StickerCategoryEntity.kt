package com.fenvaro.camera.makeup.data.entities

/**
 * A row of the stickerCategory table: name (key), title, category_order, sticker_count and
 * is_new_or_update.
 */
data class StickerCategoryEntity(
    val name: String,
    val title: String,
    @get:JvmName("getCategoryOrder") val order: Int,
    val stickerCount: Int,
    @JvmField var isNewOrUpdate: Boolean,
)
