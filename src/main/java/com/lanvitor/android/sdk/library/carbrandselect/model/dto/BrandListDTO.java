/*
 * Response payload of the brand list call: just the list of brands.
 */
package com.lanvitor.android.sdk.library.carbrandselect.model.dto;

import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;

import java.util.List;

/**
 * 品牌列表DTO
 *
 */

public class BrandListDTO {
    public List<Brand> carBrandList;
}
