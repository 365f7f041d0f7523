/*
 * Request codes and permission-page type values shared by friend screens to start
 * FamilyPermissionEditActivity and match its results.
 */
package com.tormeria.hainotefit.module.friend.ui

const val EDIT_SINGLE_REQUEST = 10001
const val EDIT_ID_REQUEST = 10002
const val EDIT_HOME_REQUEST = 10003
const val ADD_COMMON_REQUEST = 10004
const val ADD_ID_REQUEST = 10005

const val ACTIVE_PERMISSION_TYPE = 233
const val PASSIVE_PERMISSION_TYPE = 234
const val EDIT_PERMISSION_TYPE = 235
