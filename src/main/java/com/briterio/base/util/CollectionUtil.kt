/*
 * Joins the inner lists in order into one new ArrayList.
 */
package com.briterio.base.util

fun <T> List<List<T>>.flattenList(): List<T> {
    return ArrayList<T>().also {
        this.map { innerList -> it.addAll(innerList) }
    }
}
