package com.torleren.ferrari.net.service.model.data

import java.io.Serializable

/** Base of the data models; Serializable so that models can travel in bundles. */
open class BaseModel : Serializable
