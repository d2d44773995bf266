// Stand-in for an image loader's engine job listener (library internal); only an unreached kind of
// app.imagefilter.FilterStack uses it.
package jobs

interface JobListener
