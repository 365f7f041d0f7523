package com.tormeria.common.network.entity.other

/** An article of a health page's article list. */
data class AdInfoModel(val infoTitle: String?, val infoUrl: String?, val infoImg: String?)
