// Stand-in for the gallery's fast-scroll state event;
// reached only from a kind of the merged app.sticker.ui.TouchHandler that nothing in the app
// constructs.
package events

class FastScrollStateEvent(@JvmField val idle: Boolean)
