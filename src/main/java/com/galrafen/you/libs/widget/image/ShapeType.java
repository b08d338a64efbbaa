/*
 * Source-only annotation with no members, used to tag shape type ints.
 */
package com.galrafen.you.libs.widget.image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface ShapeType {
}
