package com.torravel.permitly.ui.admin

/**
 * Ordered shortest to longest, with the two tiers that have null days last.
 */
val ADMIN_TIERS = listOf(
    AdminTier("7d", "7 Days", 7),
    AdminTier("30d", "30 Days", 30),
    AdminTier("90d", "3 Months", 90),
    AdminTier("180d", "6 Months", 180),
    AdminTier("270d", "9 Months", 270),
    AdminTier("1yr", "1 Year", 365),
    AdminTier("lifetime", "Lifetime", null),
    AdminTier("client", "Complimentary", null),
)
