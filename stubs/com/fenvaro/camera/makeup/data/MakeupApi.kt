// Stand-in for the makeup server's Retrofit service; named only by a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package com.fenvaro.camera.makeup.data

interface MakeupApi
