/*
 * Supplies list equality, hashing, search and sub-list views to read-only lists, leaving size and
 * element access to subclasses. Iteration goes through ArrayIterator, and reverse walks use
 * ReadOnlyListIterator.
 */
package app.adapters

import collections.primitive.ArrayIterator

abstract class ReadOnlyList<out E>:AbstractCollection<E>(),List<E>{
  companion object {}

  override fun listIterator():ListIterator<E> =ReadOnlyListIterator(this,0)

  override fun listIterator(index:Int):ListIterator<E> =ReadOnlyListIterator(this,index)

  /**
   * Two lists are equal only when they are the same size and match element by element in order.
   */
  override fun equals(other:Any?):Boolean{
    return if(other===this){true}else if(other !is List<*> 
        || size!=other.size){false}else{
      val otherIterator=other.iterator()
      val iterator=iterator()
      var equal=true
      while(iterator.hasNext()){
        if(iterator.next()!=otherIterator.next()){
          equal=false
          break
        }
      }
      equal
    }
  }

  override fun hashCode():Int{
    var result=1
    for(item in this){
      // Follows the java.util.List hash formula, so [1, 2] gives (1*31+1)*31+2 = 994.
      result=result*31+((item?.hashCode())?:0)
    }
    return result
  }

  override fun indexOf(element:@UnsafeVariance E):Int{
    for((index,item)in asIterable().withIndex()){
      if(item==element){
        return index
      }
    }
    return -1
  }

  override fun iterator():Iterator<E>{
    return ArrayIterator(this,4) as Iterator<E>
  }

  override fun lastIndexOf(element:@UnsafeVariance E):Int{
    // Walks back from the end, so the first match found is the last one.
    val iterator=listIterator(size)
    while(iterator.hasPrevious()){
      if(iterator.previous()==element){
        // After previous(), nextIndex() is the index of the element just returned.
        return iterator.nextIndex()
      }
    }
    return -1
  }

  override fun subList(fromIndex:Int,toIndex:Int):List<E>{
    return ReadOnlySubList(this,fromIndex,toIndex)
  }
}
