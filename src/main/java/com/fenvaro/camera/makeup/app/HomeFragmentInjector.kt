package com.fenvaro.camera.makeup.app

/** Injects HomeFragment (see ComponentFragment, kind 0). */
interface HomeFragmentInjector
