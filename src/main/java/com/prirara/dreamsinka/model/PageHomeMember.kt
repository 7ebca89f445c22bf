/*
 * Asks for one page of a group's member videos, sent as URL parameters.
 */
package com.prirara.dreamsinka.model

class PageHomeMember(val page: Int, val group: String, val member: String)
