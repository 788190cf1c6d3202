package com.cyretix.consultant.common.decoration

/**
 * Grid gaps of spacePx filled with color (0 leaves them transparent).
 */
class GridDividerItemDecoration(spacePx: Int, color: Int) : DividerGridItemDecoration(color) {

    init {
        setPaintWidth(spacePx)
    }
}
