package com.torravel.permitly.ui.admin

import com.torravel.permitly.core.network.dto.FeedbackRowDto

/**
 * Every row gets the same null content type, so all rows share one type.
 */
private object FeedbackItemsDefaultContentType : (FeedbackRowDto) -> Nothing? {
    override fun invoke(item: FeedbackRowDto): Nothing? = null
}
