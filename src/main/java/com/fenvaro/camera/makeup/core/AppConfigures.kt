package com.fenvaro.camera.makeup.core

/**
 * App-wide configuration handed, with a Context, to the sticker entity-to-model mapping
 * (TemplateUtils.toStickerModel) by the sticker queries and flow mappers.
 */
class AppConfigures
