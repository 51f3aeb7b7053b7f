@file:JvmName("FeedbackViewModelKt")

package com.torravel.permitly.ui.feedback

/**
 * Each pair is the category value stored in state and sent, then its label.
 */
val FEEDBACK_CATEGORIES = listOf(
    "BUG"      to "🐞 Bug",
    "FEATURE"  to "💡 Feature Idea",
    "GENERAL"  to "💬 General Feedback",
)
