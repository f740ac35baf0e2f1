/*
 * Declares an empty model base type with no fields or methods.
 */
package com.fenronex.vendors.app.base;

public class BaseModel {
}
