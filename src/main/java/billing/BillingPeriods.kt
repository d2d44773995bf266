package billing

import app.billing.offer.RankedOffer

/** The billing period of a subscription's recurring phase; offers sort by rank, shortest period first. */
object NoPeriod : RankedOffer(0)

object Weekly : RankedOffer(1)

object Monthly : RankedOffer(2)

object Quarterly : RankedOffer(3)

object Yearly : RankedOffer(4)
