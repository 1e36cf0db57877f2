package com.torleren.ferrari.net.service.model.data

/** A row of the continent list: a header (continentName) or the areas under it (areaModels). */
class ContinentAreaNameModel {
    var continentName: String? = null
    var areaModels: List<AreaModel>? = null
}
