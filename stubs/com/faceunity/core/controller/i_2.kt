// Stand-in for a FaceUnity SDK controller whose handler runs posted runnables; the SDK is not
// available and nothing in the app constructs DispatchHandler's mode 2.
package com.faceunity.core.controller

class i_2
