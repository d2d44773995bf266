package com.fenvaro.camera.makeup.cam.subfragments

/** Injects SubMenuFragment (see ComponentFragment, kind 3). */
interface SubMenuFragmentInjector
