package com.torleren.ferrari.net.service.model.enums

/**
 * 验证码类型 ( 0-->注册 1-->找回密码 2--注销 )
 */
enum class VerificationCodeType { REGISTER, FINDPASSWORD, DELETEUSER }
