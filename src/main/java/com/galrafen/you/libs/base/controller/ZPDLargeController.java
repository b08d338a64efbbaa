/*
 * Empty marker interface implemented by this package's view-caching base classes.
 */
package com.galrafen.you.libs.base.controller;

public interface ZPDLargeController {

}
