/*
 * Holds a fixed array of five attribute resource IDs for styling.
 */
package ui.attrs;

public abstract class StyleableAttrs
{
  public static final int[] attrs = { 2130969261, 2130969262, 2130969263, 2130969264, 2130969265 };
}
