package com.torravel.permitly.ui.admin

import com.torravel.permitly.core.network.dto.FeedbackRowDto

private class FeedbackItemsContentType(
    private val contentType: (FeedbackRowDto) -> Any?,
    private val items: List<FeedbackRowDto>,
) : (Int) -> Any? {
    /**
     * Looks up the row at index and returns its content type, with the same range rule.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
