package com.syberex.ui.shared.framecatalog;

/**
 * The row that OverlappingPartsSeparatorList puts above the products when the matching and the
 * non-matching products are shown together. It carries no data: the table shows it as an empty
 * row.
 */
public class OverlappingPartsSeparator {
}
