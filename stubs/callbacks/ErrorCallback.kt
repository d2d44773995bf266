// Stand-in for the rename flow's result callback, named only by app.util3.SharedUtils.showRenameDialog,
// which nothing in the app calls.
package callbacks

interface ErrorCallback
