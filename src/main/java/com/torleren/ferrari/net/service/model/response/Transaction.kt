/*
 * Describes one transaction record: Long balance and amount beside their formatted strings,
 * currency, bizType, bizId and sub-ids, creation time, remark, icon and an ExtModel, all nullable.
 */
package com.torleren.ferrari.net.service.model.response

class Transaction(
    var bizType: String? = null,
    var balance: Long? = null,
    var amount: Long? = null,
    var currencyCode: String? = null,
    var icon: String? = null,
    var remark: String? = null,
    var createTime: Long? = null,
    var transactionId: Long? = null,
    var subBizType: String? = null,
    var subBizId: String? = null,
    var bizId: String? = null,
    var balanceFormatter: String? = null,
    var amountFormatter: String? = null,
    var ext: ExtModel? = null
)
