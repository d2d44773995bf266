// Stand-in for the library value type that com.google.android.material.internal.b_2.a() tests
// for null; no member is called.
package state

class StateValue
