package com.privenex.office.baseframe;

/**
 * Event-id groups of the viewer/editor frame. The code uses the ids as literals (see
 * MainActionBar and EvBaseViewerActivity.OnActionBarEvent), so the groups are markers;
 * EV_ACTIONBAR_EVENT also carries the title bar's button callback.
 */
public interface EvBaseE {

    interface EV_ACTIONBAR_EVENT {
        /** Called by ActionTitleBar when its button is clicked. */
        default void actionTitleBarButtonClick() {
        }
    }

    interface EV_ACTIONBAR_TOOLBAR {
    }

    interface EV_TABLE_DRAW {
    }

    interface EV_WHEEL_BUTTON_TYPE {
    }

    interface BaseActivityEventType {
    }

    interface PopupDialogEventType {
    }
}
