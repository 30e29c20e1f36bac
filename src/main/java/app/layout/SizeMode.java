package app.layout;

/**
 * FILL and WRAP are the only two sizing choices.
 */
public enum SizeMode {
    FILL,
    WRAP
}
