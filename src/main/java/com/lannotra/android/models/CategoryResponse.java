package com.lannotra.android.models;

import java.util.List;

/**
 * YouTube search response, used for both keyword and category searches.
 */
public class CategoryResponse {
    /**
     * Null if the response has no items field.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }
}
