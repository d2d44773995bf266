// Stand-in for a navigation-fragment internal callback type, reached only from kind 26 of
// app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package androidx.navigation.fragment

interface n_2
