// Stand-in for Firebase Sessions' session event (no Firebase here); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.google.firebase.sessions

class S_2(@JvmField val a: Enum<*>)
