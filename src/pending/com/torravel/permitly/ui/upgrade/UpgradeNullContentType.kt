package com.torravel.permitly.ui.upgrade

/**
 * Returns null for every item, whatever the argument.
 */
object UpgradeNullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
