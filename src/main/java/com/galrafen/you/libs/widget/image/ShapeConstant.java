/*
 * Source-only marker annotation with no members, dropped after compilation.
 */
package com.galrafen.you.libs.widget.image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"unused", "WeakerAccess"})
@Retention(RetentionPolicy.SOURCE)
@interface ShapeConstant {
}
