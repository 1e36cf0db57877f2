/*
 * Carries update info: latest version, whether updating is offered, recommended or forced, size
 * and notes.
 */
package com.torleren.ferrari.net.service.model.data

class UpdateAppVersionModel : BaseModel() {
    var latestVersionName: String? = null
    var updateVersion = false
    var recommendedUpdates = false
    var forcedUpdate: Boolean = false
    var info: String = ""
    var appSize: String? = null
    var updateContent: String? = null
}
