@file:JvmName("CollectionToArray")

package util

/**
 * The same empty array is returned for every empty input.
 */
private val EMPTY = arrayOfNulls<Any>(0)

/**
 * The collection's reported size is only a first guess; the array follows what the iterator
 * actually yields.
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
  val thisSize = collection.size
  if (thisSize == 0) {
    return EMPTY
  }
  val iterator = collection.iterator()
  if (!iterator.hasNext()) {
    return EMPTY
  }
  var i = 0
  var result: Array<Any?> = arrayOfNulls(thisSize)
  while (true) {
    result[i++] = iterator.next()
    if (i >= result.size) {
      if (!iterator.hasNext()) {
        return result
      }
      // More elements than the reported size: grow by about half.
      val newLen = (i * 3 + 1) ushr 1
      result = result.copyOf(if (newLen > i) newLen else {
        if (i >= Int.MAX_VALUE - 2) {
          throw OutOfMemoryError()
        }
        Int.MAX_VALUE - 2
      })
    } else {
      if (!iterator.hasNext()) {
        // The iterator yielded fewer elements than reported, so the array is trimmed to the count
        // read.
        result = result.copyOf(i)
        return result
      }
    }
  }
}

/**
 * When empty, array is returned with array[0] set to null if array has room; otherwise a new
 * array of array's component type is used.
 */
public fun <T> toArray(collection: Collection<*>, array: Array<T>): Array<T> {
  val thisSize = collection.size
  if (thisSize == 0) {
    return if (array.isNotEmpty()) {
      array[0] = null as T
      array
    } else {
      array
    }
  }
  val iterator = collection.iterator()
  if (!iterator.hasNext()) {
    return if (array.isNotEmpty()) {
      array[0] = null as T
      array
    } else {
      array
    }
  }
  var i = 0
  var result = if (thisSize > array.size) {
    java.lang.reflect.Array.newInstance(array.javaClass.componentType, thisSize) as Array<T>
  } else {
    array
  }
  while (true) {
    result[i++] = iterator.next() as T
    if (i >= result.size) {
      if (!iterator.hasNext()) {
        return result
      }
      // More elements than the reported size: grow by about half.
      val newLen = (i * 3 + 1) ushr 1
      result = result.copyOf(if (newLen > i) newLen else {
        if (i >= Int.MAX_VALUE - 2) {
          throw OutOfMemoryError()
        }
        Int.MAX_VALUE - 2
      }) as Array<T>
    } else {
      if (!iterator.hasNext()) {
        // The given array was big enough: mark the end with null.
        if (result === array) {
          array[i] = null as T
          return array
        }
        result = result.copyOf(i) as Array<T>
        return result
      }
    }
  }
}
