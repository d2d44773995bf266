// Stand-in for Firebase Sessions' component types (Firebase is not served): r_2 is the component
// key NativeServiceLoader asks for, i_2 the component holding the sessions-service provider o.
package com.google.firebase.sessions

import app.inject.Provider

class r_2

class i_2(@JvmField val o: Provider)
