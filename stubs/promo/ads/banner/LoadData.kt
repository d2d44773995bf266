// Stand-in for media3's MediaLoadData (library internals), reached only from kind 4 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package promo.ads.banner

class LoadData
