package com.torravel.permitly.ui.admin

/**
 * Maps every item to null, whatever it is given.
 */
private object CustomersListNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
