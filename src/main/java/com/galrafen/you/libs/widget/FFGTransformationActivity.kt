/*
 * Declares an empty abstract class with no members and no declared supertype.
 */
package com.galrafen.you.libs.widget

abstract class FFGTransformationActivity
