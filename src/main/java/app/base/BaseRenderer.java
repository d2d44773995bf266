/*
 * Declares an abstract type that adds no members to JsonObjectValue.
 */
package app.base;

import json.JsonObjectValue;

abstract public class BaseRenderer extends JsonObjectValue {
}
