// Stand-in for media3's internal synchronous MediaCodec adapter factory pieces, reached only from
// androidx.sqlite.db.framework.l_2 (its codec-factory kind).
// It stands for the codec's loudness controller.
package appset

class EglCore
