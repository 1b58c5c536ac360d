package com.torrelix.useenergy.me.ui.customview;

/**
 * The three link categories (link, mention and self), with no behaviour attached.
 */
public enum LinkType {
    LINK_TYPE,
    MENTION_TYPE,
    SELF
}
