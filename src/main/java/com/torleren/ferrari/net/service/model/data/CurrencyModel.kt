/*
 * Bundles a list of CountryModel entries with a string list; both stay null until set.
 */
package com.torleren.ferrari.net.service.model.data

class CurrencyModel :BaseModel(){
    var countryInfo:List<CountryModel>?=null
    var eurCountry:List<String>?=null
}
