/*
 * Pairs a resource type with a status, both kept as raw strings.
 */
package com.torleren.ferrari.net.service.model.data

class BundleTypeDescriptionModel : BaseModel() {
  var resourceType: String? = null
  var status: String? = null
}
