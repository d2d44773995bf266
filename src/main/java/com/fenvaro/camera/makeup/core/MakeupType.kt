package com.fenvaro.camera.makeup.core

/**
 * Kind of a look's makeup: none, daily, or a theme (its main part or a sub part).
 */
enum class MakeupType {
    TYPE_NONE,
    TYPE_DAILY,
    TYPE_THEME_SUB,
    TYPE_THEME_MAIN
}
