package com.cyretix.consultant.work

import com.google.gson.annotations.SerializedName

/**
 * Serialized names match the map keys GoodsManageFgPresenter sends for the product list request.
 */
data class GetExpertProductListByExpertIdData (
	@SerializedName("KeyWords")
	val KeyWords: String? = null,
	@SerializedName("EnumExpertProductPublish")
	val EnumExpertProductPublish: String,
	@SerializedName("ExpertId")
	val ExpertId: String,
	@SerializedName("PageIndex")
	val PageIndex: String,
	@SerializedName("IsEapProduct")
	val IsEapProduct: Boolean
)
