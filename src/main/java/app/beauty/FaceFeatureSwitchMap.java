/*
 * Abstract class with no members, fields or methods, so it holds no state.
 */
package app.beauty;

public abstract class FaceFeatureSwitchMap {

}
