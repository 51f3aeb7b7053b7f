package com.torravel.permitly.ui.admin

/**
 * Turns a list position into the content type of the item there; the result may be null.
 */
private class CustomersListContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
