/*
 * Contract for an item that exposes a child list and whether it starts expanded.
 */
package com.pelrorex.Interface;

import java.util.List;

public interface ParentListItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
