package com.fenvaro.camera.makeup.data

/** Fetches remote resources of the app; held by bridge.DownloaderHolder. */
interface Downloader
