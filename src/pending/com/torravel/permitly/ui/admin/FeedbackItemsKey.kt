package com.torravel.permitly.ui.admin

import com.torravel.permitly.core.network.dto.FeedbackRowDto

private class FeedbackItemsKey(
    private val key: (FeedbackRowDto) -> Any,
    private val items: List<FeedbackRowDto>,
) : (Int) -> Any {
    /**
     * Maps a list position to the caller's key for that row. The index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
