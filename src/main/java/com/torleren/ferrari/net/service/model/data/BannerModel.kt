/*
 * Holds one banner entry's image URLs, click target and integer type fields.
 */
package com.torleren.ferrari.net.service.model.data

/**
 * bannel轮播图
 */
class BannerModel : BaseModel() {
  var clickUrl: String? = null;
  var imageUrl: String? = null;
  var narrowImageUrl: String? = null;
  var newImageUrl: String? = null;
  var jumpType: Int = 0;
  var measureType: Int = 0;
}
