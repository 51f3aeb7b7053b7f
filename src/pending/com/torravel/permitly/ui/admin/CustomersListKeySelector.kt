package com.torravel.permitly.ui.admin

/**
 * Turns a list position into the key of the item there; index must be within items.
 */
private class CustomersListKeySelector(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
