package com.fenvaro.camera.makeup.cam.subfragments

import com.fenvaro.camera.makeup.app.ComponentFragment

/**
 * A sub-menu page of the makeup panels (injection kind 3 of ComponentFragment; nothing is injected).
 */
class SubMenuFragment : ComponentFragment(3)
