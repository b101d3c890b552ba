/*
 * Declares an empty abstract class, without members, in the activities package.
 */
package com.galridex.activities

abstract class `ActivitiesListScreen$$ExternalSyntheticApiModelOutline0` {
}
