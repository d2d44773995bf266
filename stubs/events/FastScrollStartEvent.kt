// Stand-in for the gallery's fast-scroll start event;
// reached only from a kind of the merged app.sticker.ui.TouchHandler that nothing in the app
// constructs.
package events

class FastScrollStartEvent
