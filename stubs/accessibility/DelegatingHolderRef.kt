// Stand-in for the node provider wrapper (AccessibilityNodeProviderCompat's private API-level
// provider) kept by kind 25 of app.bridge.TypedHolder, which nothing in the app constructs.
package accessibility

class DelegatingHolderRef(@JvmField val holder: Any?)
