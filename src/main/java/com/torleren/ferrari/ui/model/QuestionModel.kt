/*
 * Immutable title and content pair, with value equality from the data class.
 */
package com.torleren.ferrari.ui.model

data class QuestionModel(val title: String, val content: String)
