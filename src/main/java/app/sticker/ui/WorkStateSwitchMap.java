/*
 * Abstract class with no members, fields or methods, so it holds no state.
 */
package app.sticker.ui;

public abstract class WorkStateSwitchMap {

}
