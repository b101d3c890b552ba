/*
 * Declares an empty marker interface with no members.
 */
package com.galridex.chat.utils

interface BroadcatConnection
