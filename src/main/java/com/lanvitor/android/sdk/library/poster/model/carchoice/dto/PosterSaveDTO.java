/*
 * Empty type with no fields or methods; its instances carry no data.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.dto;

public class PosterSaveDTO {
}
