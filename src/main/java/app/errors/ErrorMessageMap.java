/*
 * Holds a fixed table of 24 error messages keyed by code, filled in the constructor: codes 1
 * through 22, then 256 and 512. It extends the raw HashMap, so the typed methods cast stored
 * values to String. The view and size methods route through getEntries, getKeys, getSize and
 * getValues to HashMap's own versions.
 */
package app.errors;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Maps numeric error codes to their messages.
public final class ErrorMessageMap extends HashMap{
   /**
    * This overloads containsKey(Object) rather than overriding it. A key held as Object or Long
    * reaches HashMap's version, and Long 1 does not equal Integer 1, so that lookup finds nothing.
    */
   public boolean containsKey(Integer key) {
      return super.containsKey(key);
   }

   public boolean containsValue(String value) {
      return super.containsValue(value);
   }

   /**
    * Returns null for codes not in the table, such as 23. The cast throws ClassCastException if a
    * non-String value was ever stored through the raw put.
    */
   public String get(Integer key) {
      return (String)super.get(key);
   }

   /**
    * Example: getOrDefault(300, "unknown") returns "unknown", since 300 lies unmapped between 256
    * and 512; a present code returns its message.
    */
   public String getOrDefault(Integer key, String defaultValue) {
      return (String)super.getOrDefault(key, defaultValue);
   }

   public String remove(Integer key) {
      return (String)super.remove(key);
   }

   public boolean remove(Integer key, String value) {
      return super.remove(key, value);
   }

   public ErrorMessageMap () {
      this.put(1, "\u968f\u673a\u79cd\u5b50\u751f\u6210\u5931\u8d25");
      this.put(2, "\u673a\u6784\u8bc1\u4e66\u89e3\u6790\u5931\u8d25");
      this.put(3, "\u9274\u6743\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25");
      this.put(4, "\u52a0\u5bc6\u8fde\u63a5\u914d\u7f6e\u5931\u8d25");
      this.put(5, "\u5ba2\u6237\u8bc1\u4e66\u89e3\u6790\u5931\u8d25");
      this.put(6, "\u5ba2\u6237\u5bc6\u94a5\u89e3\u6790\u5931\u8d25");
      this.put(7, "\u5efa\u7acb\u52a0\u5bc6\u8fde\u63a5\u5931\u8d25");
      this.put(8, "\u8bbe\u7f6e\u9274\u6743\u670d\u52a1\u5668\u5730\u5740\u5931\u8d25");
      this.put(9, "\u52a0\u5bc6\u8fde\u63a5\u63e1\u624b\u5931\u8d25");
      this.put(10, "\u52a0\u5bc6\u8fde\u63a5\u9a8c\u8bc1\u5931\u8d25");
      this.put(11, "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25");
      this.put(12, "\u54cd\u5e94\u63a5\u6536\u5931\u8d25");
      this.put(13, "\u5f02\u5e38\u9274\u6743\u54cd\u5e94");
      this.put(14, "\u8bc1\u4e66\u6743\u9650\u4fe1\u606f\u4e0d\u5b8c\u6574");
      this.put(15, "\u9274\u6743\u529f\u80fd\u672a\u521d\u59cb\u5316");
      this.put(16, "\u521b\u5efa\u9274\u6743\u7ebf\u7a0b\u5931\u8d25");
      this.put(17, "\u9274\u6743\u6570\u636e\u88ab\u62d2\u7edd");
      this.put(18, "\u65e0\u9274\u6743\u6570\u636e");
      this.put(19, "\u5f02\u5e38\u9274\u6743\u6570\u636e");
      this.put(20, "\u8bc1\u4e66\u8fc7\u671f");
      this.put(21, "\u65e0\u6548\u8bc1\u4e66");
      this.put(22, "\u7cfb\u7edf\u6570\u636e\u89e3\u6790\u5931\u8d25");
      this.put(256, "\u52a0\u8f7d\u4e86\u975e\u6b63\u5f0f\u9053\u5177\u5305\uff08debug\u7248\u9053\u5177\uff09");
      this.put(512, "\u8fd0\u884c\u5e73\u53f0\u88ab\u8bc1\u4e66\u7981\u6b62");
   }

   public final Set<Map.Entry<Integer, String>> entrySet() {
      return this.getEntries();
   }

   /**
    * Calls super.entrySet() directly; going through this.entrySet() would recurse forever, since
    * entrySet calls back here.
    */
   public Set getEntries() {
      return super.entrySet();
   }

   public Set getKeys() {
      return super.keySet();
   }

   public int getSize() {
      return super.size();
   }

   public Collection getValues() {
      return super.values();
   }

   public final Set<Integer> keySet() {
      return this.getKeys();
   }

   public final int size() {
      return this.getSize();
   }

   public final Collection<String> values() {
      return this.getValues();
   }


}
