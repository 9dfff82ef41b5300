package com.dalmedex.chefs.model.network

/** What a share sheet gets: the link to share and the title shown with it. */
data class ShareRecipeBundle(val text: String, val title: String)
