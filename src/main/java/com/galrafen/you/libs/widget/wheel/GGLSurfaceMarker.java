/*
 * Declares no members; implementing it adds only this type.
 */
package com.galrafen.you.libs.widget.wheel;

public interface GGLSurfaceMarker {
}
