package com.galmedex.print.sdk;

/**
 * A text table for receipts: each cell padded to its column's width (a wide character counts two).
 */
public class Table {
    private final int[] widths;
    private final StringBuilder text = new StringBuilder();

    public Table(int... widths) {
        this.widths = widths;
    }

    public void addRow(String... cells) {
        for (int i = 0; i < cells.length && i < widths.length; i++) {
            text.append(cells[i]);
            int used = 0;
            for (int j = 0; j < cells[i].length(); j++) {
                used += cells[i].charAt(j) > 0xFF ? 2 : 1;
            }
            for (; used < widths[i]; used++) {
                text.append(' ');
            }
        }
        text.append('\n');
    }

    public String getTableText() {
        return text.toString();
    }
}
