// Stand-in for the maker's promotion SDK (absent, not to be had): the listener a screen hands to an
// ad helper's loadAd. Nothing in the app calls a member of it.
package adlistener

interface AdLoadListener
