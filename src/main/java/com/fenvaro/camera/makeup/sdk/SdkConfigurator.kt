package com.fenvaro.camera.makeup.sdk

/**
 * What the render SDK was set up with; handed to the camera and photo presenters and the makeup
 * controller.
 */
interface SdkConfigurator
