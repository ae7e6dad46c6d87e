// Stands in for material-dialogs' DialogAction: which button a callback answers (see MaterialDialog).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
