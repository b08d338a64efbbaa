package com.galrafen.you.libs.helper;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a scrolled list so that the item nearest the centre comes to rest centred.
 */
public class ListScrollHelper extends LinearSnapHelper {
}
