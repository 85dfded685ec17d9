package com.obnonor.plugin.data.formatter;

/**
 * 
 *
 * Formats numbers using a currency NumberFormat,
 * which its bridge sets for the formatter's locale.
 * <p>
 */
public class CurrencyFormatter extends DecimalFormatter
{
}
