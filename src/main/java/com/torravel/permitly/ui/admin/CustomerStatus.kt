package com.torravel.permitly.ui.admin

/**
 * The account statuses staff set; .name is the value CustomerStatusDto.status carries.
 */
enum class CustomerStatus { TRIAL, ACTIVE, SUSPENDED, REVOKED }
