// Stand-in for media3's internal sample sink (library-internal); see FrameConsumer.
package mediabuffer

interface FrameSink
