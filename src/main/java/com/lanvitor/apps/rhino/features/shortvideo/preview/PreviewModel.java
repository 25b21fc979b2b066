/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview;

public class PreviewModel {
}
