/*
 * String aliases that name the roles different identifier and contact strings play in the model.
 */
package com.telteno.idp.domain.model

internal typealias HashedRef = String
internal typealias ItemRef = String
internal typealias UserRef = String
internal typealias EmailAddress = String
internal typealias PhoneNumber = String
internal typealias ActionId = String
internal typealias UserId = String
internal typealias BreachSourceKey = String
