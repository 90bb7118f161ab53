package com.cyneria.prorate.utils;

/**
 * Colour theme of the rating dialogs; PreRateDialog resolves it to a style resource.
 */
public enum ProRateStyle {
    GREEN,
    YELLOW,
    WHITE
}
