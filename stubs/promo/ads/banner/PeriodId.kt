// Stand-in for media3's MediaPeriodId (library internals), reached only from kind 3 and 4 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package promo.ads.banner

class PeriodId
