/*
 * Gson-mapped fields for an expert product list query. The serialized names are the same keys
 * GoodsManageFgPresenter puts in its request map, and only keyWords is optional.
 */
package com.cyretix.consultant.work

import com.google.gson.annotations.SerializedName

data class GetExpertProductListByExpertIdData (
	@SerializedName("KeyWords")
	val keyWords: String? = null,
	@SerializedName("EnumExpertProductPublish")
	val enumExpertProductPublish: String,
	@SerializedName("ExpertId")
	val expertId: String,
	@SerializedName("PageIndex")
	val pageIndex: String,
	@SerializedName("IsEapProduct")
	val isEapProduct: Boolean
)
