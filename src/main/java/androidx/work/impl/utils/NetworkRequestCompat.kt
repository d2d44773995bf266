/*
 * Wraps an optional platform NetworkRequest held as Any?, with value equality. Two wrappers are
 * equal when their wrapped objects are equal, and the hash follows the wrapped object, so equal
 * wrappers hash alike. The getter casts on read, so a value that is not a NetworkRequest fails
 * only when networkRequest is read.
 */
package androidx.work.impl.utils

import android.net.NetworkRequest

import androidx.work.Logger

class NetworkRequestCompat(val wrapped: Any? = null) {
   /** The wrapped request; WorkManager's constraints read it through this getter. */
   val networkRequest: NetworkRequest?
      get() = wrapped as NetworkRequest?

   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other !is NetworkRequestCompat) {
         return false;
      } else {
         val that: NetworkRequestCompat = other;
         return this.wrapped == that.wrapped;
      }
   }

   override fun hashCode(): Int {
      val hash: Int;
      // A null request hashes to 0.
      if (this.wrapped != null) {
         hash = this.wrapped.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   override fun toString(): String {
      return "NetworkRequestCompat(wrapped=" + this.wrapped + ")";
   }

   companion object {
      @JvmField
      val TAG: String = Logger.tagWithPrefix("NetworkRequestCompat");
   }
}
