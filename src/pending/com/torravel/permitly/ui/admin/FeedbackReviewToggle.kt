package com.torravel.permitly.ui.admin

import com.torravel.permitly.core.network.dto.FeedbackRowDto

/**
 * Forwards a checked change together with this feedback row's id.
 */
private class FeedbackReviewToggle(private val onReviewed: (String, Boolean) -> Unit, private val feedback: FeedbackRowDto) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onReviewed(feedback.id, checked)
    }
}
