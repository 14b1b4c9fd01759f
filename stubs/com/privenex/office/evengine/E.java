/*
 * Stand-in for the native document engine's constant interfaces (com.privenex.office.evengine.E).
 * The callers use every value as a literal, so each group is an empty marker interface here.
 */
package com.privenex.office.evengine;

/**
 * Names the engine's constant groups as interfaces nested in E. Every group is empty in this stub,
 * so code can refer to a group's name but finds no constants in it.
 */
public interface E {
    interface EV_BORDER_STYLE {
    }

    interface EV_BORDER_TYPE {
    }

    interface EV_BULLETNUMBER_TYPE {
    }

    interface EV_BULLET_NUMBERING {
    }

    interface EV_CARET_MARK {
    }

    interface EV_CELL_DELETE_MODE {
    }

    interface EV_CELL_INSERT_DELETE {
    }

    interface EV_CELL_INSERT_MODE {
    }

    interface EV_CHART_BAR_TYPE {
    }

    interface EV_CLIPBOARD_MODE {
    }

    interface EV_DOCEXTENSION_TYPE {
    }

    interface EV_DOCTYPE {
    }

    interface EV_DOC_TYPE {
    }

    interface EV_EDIT_CURSOR_MODE {
    }

    interface EV_EDIT_OBJECT_BASE_TYPE {
    }

    interface EV_EDIT_OBJECT_TYPE {
    }

    interface EV_ERROR_CODE {
    }

    interface EV_EVENT_SET_ERROR_VALUE {
    }

    interface EV_FLICK_MODE {
    }

    interface EV_GUI_EVENT {
    }

    interface EV_HEADERFOOTER_FRAME {
    }

    interface EV_IMAGE_MASK {
    }

    interface EV_INDENTATION {
    }

    interface EV_KEY_TYPE {
    }

    interface EV_MASK_ATT {
    }

    interface EV_PARAGRAPH_ALIGN {
    }

    interface EV_PARAGRAPH_MASK {
    }

    interface EV_PDF_SMOOTH_DEBUG {
    }

    interface EV_PEN_MODE {
    }

    interface EV_PROTECT_INFO {
    }

    interface EV_REDO_UNDO {
    }

    interface EV_REPLACE_TYPE {
    }

    interface EV_RES_STRING_ID {
    }

    interface EV_ROTATE_TYPE {
    }

    interface EV_SAVE_OPTION {
    }

    interface EV_SCROLL_COMMAND_TYPE {
    }

    interface EV_SCROLL_FACTOR_TYPE {
    }

    interface EV_SEARCH_TYPE {
    }

    interface EV_SELECT_CELL_MODE {
    }

    interface EV_SHEET_CHART_AXIS {
    }

    interface EV_SHEET_CHART_LEGEND {
    }

    interface EV_SHEET_CHART_SERIES {
    }

    interface EV_SHEET_CHART_STYLE {
    }

    interface EV_SHEET_CHART_TYPE {
    }

    interface EV_SHEET_FIND_REPLACE {
    }

    interface EV_SLIDESHOW_PLAY_TYPE {
    }

    interface EV_SLIDE_TEMPLATE_TYPE {
    }

    interface EV_STATUS {
    }

    interface EV_TABLE_STYPE_OPTION {
    }

    interface EV_THUMBNAIL_OPTION_TYPE {
    }

    interface EV_VIEWMODE_TYPE {
    }

    interface EV_VIEW_MODE {
    }

    interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT {
    }

    interface EV_WORD_CELL_MERGE_SEP {
    }

    interface EV_ZOOM_TYPE {
    }
}
