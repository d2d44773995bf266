/*
 * Base for offers sorted by rank, lowest rank first.
 */
package app.billing.offer

abstract class RankedOffer(val rank: Int) : Comparable<RankedOffer> {
    override fun compareTo(other: RankedOffer): Int {
        return rank.compareTo(other.rank)
    }
}
